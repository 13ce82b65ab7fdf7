package app.render;

import java.util.ArrayList;

/** One polygon of the clipper: its points in order. */
public class MhList {
    public ArrayList<Point> items;

    public MhList() {
        this.items = new ArrayList<>();
    }

    public MhList(int capacity) {
        this.items = new ArrayList<>(capacity);
    }

    public final int getCount() {
        return items.size();
    }

    public final Point get(int index) {
        return items.get(index);
    }
}

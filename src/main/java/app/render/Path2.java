package app.render;

import java.util.ArrayList;

/** A set of clipper polygons. */
public class Path2 {
    public ArrayList<MhList> items = new ArrayList<>();

    public final int getCount() {
        return items.size();
    }

    public final MhList get(int index) {
        return items.get(index);
    }
}

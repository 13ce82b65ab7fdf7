package app.render;

import java.util.ArrayList;

/**
 * The integer points of an outline, in drawing order.
 */
public final class IntPath {
    public final ArrayList<Object> items;

    public IntPath(int capacity) {
        items = new ArrayList<>(Math.max(capacity, 0));
    }

    public Object get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }
}

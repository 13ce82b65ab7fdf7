package app.document.support;

import java.util.ArrayList;

/**
 * An ordered list of path parts: the points of one polyline (PathSet) or the polylines of one
 * subpath (SubPath), as GeometryBuilder collects them.
 */
public abstract class PathContainer {
    public final ArrayList<Object> items;

    protected PathContainer(int capacity) {
        items = new ArrayList<>(Math.max(capacity, 0));
    }

    public final void add(Object item) {
        items.add(item);
    }

    public final Object get(int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }
}

package app.render;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A set that keeps its elements in the order they were first added. The elements are the keys of
 * one insertion-ordered map, which callers reach as either items or map.
 */
public class OrderedSet<T> implements Iterable<T> {
    public final LinkedHashMap<T, Boolean> items = new LinkedHashMap<>();
    public final LinkedHashMap<T, Boolean> map = items;

    public OrderedSet() {
    }

    public OrderedSet(Iterable<? extends T> values) {
        for (T value : values) {
            add(value);
        }
    }

    /** Adds the value; false when it was already there. */
    public boolean add(T value) {
        return items.put(value, Boolean.TRUE) == null;
    }

    public boolean contains(Object value) {
        return items.containsKey(value);
    }

    /** Removes the value; false when it was not there. */
    public boolean remove(Object value) {
        return items.remove(value) != null;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.keySet().iterator();
    }
}

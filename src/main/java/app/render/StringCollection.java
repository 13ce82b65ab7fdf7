package app.render;

import java.util.Iterator;
import java.util.LinkedHashSet;

/** A set of strings in insertion order. */
public class StringCollection<T> implements Iterable<T> {
    public final LinkedHashSet<T> items = new LinkedHashSet<>();

    public final boolean add(T item) {
        return items.add(item);
    }

    public final boolean contains(T item) {
        return items.contains(item);
    }

    @Override
    public final Iterator<T> iterator() {
        return items.iterator();
    }

    public final int size() {
        return items.size();
    }
}

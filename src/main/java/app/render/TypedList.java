package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/** A list of one item type, with its items open to the callers that fill it. */
public abstract class TypedList<T> implements Iterable<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public final int size() {
        return items.size();
    }

    public final T get(int index) {
        return items.get(index);
    }

    public final void add(T item) {
        items.add(item);
    }

    @Override
    public final Iterator<T> iterator() {
        return items.iterator();
    }
}

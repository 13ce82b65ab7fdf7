package app.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of document parts of one kind, such as task panes or web extension references.
 */
public class Collection2<T> implements Iterable<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public final int getCount() {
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

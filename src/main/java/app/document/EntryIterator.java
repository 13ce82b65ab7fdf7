package app.document;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the entries of an EntryList in insertion order, each taken as T.
 */
public final class EntryIterator<T> implements Iterator<T> {
    private final EntryList list;
    private int index;

    public EntryIterator(EntryList list) {
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.list.entries.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        return (T) this.list.entries.get(this.index++);
    }
}

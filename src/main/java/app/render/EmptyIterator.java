package app.render;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing.
 */
public final class EmptyIterator<T> implements Iterator<T> {
    public static final EmptyIterator<Object> INSTANCE = new EmptyIterator<Object>();

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public T next() {
        throw new NoSuchElementException();
    }
}

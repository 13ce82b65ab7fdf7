package app.render;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A last-in first-out stack backed by an array list.
 */
public final class ArrayStack<T> {
    private final ArrayList<T> items = new ArrayList<>();

    public void push(T item) {
        items.add(item);
    }

    public T pop() {
        if (items.isEmpty()) {
            throw new EmptyStackException();
        }
        return items.remove(items.size() - 1);
    }

    public T peek() {
        if (items.isEmpty()) {
            throw new EmptyStackException();
        }
        return items.get(items.size() - 1);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}

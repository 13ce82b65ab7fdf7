package app.render;

import java.util.ArrayList;

/** A last-in first-out stack. */
public class SimpleStack<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public final void push(T item) {
        items.add(item);
    }

    public final T pop() {
        if (items.isEmpty()) {
            throw new IllegalStateException("Stack empty.");
        }
        return items.remove(items.size() - 1);
    }

    public final T peek() {
        if (items.isEmpty()) {
            throw new IllegalStateException("Stack empty.");
        }
        return items.get(items.size() - 1);
    }

    public final int size() {
        return items.size();
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    public final void clear() {
        items.clear();
    }
}

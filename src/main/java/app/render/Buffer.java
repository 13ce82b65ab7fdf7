package app.render;

import java.util.ArrayList;

/**
 * A list of elements that its subclasses fix to one type; callers reach the list itself
 * through items.
 */
public class Buffer<T> {
    public final ArrayList<T> items;

    public Buffer(int capacity) {
        items = new ArrayList<>(Math.max(capacity, 0));
    }

    public Buffer() {
        items = new ArrayList<>();
    }

    public T get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }
}

package app.document.core;

import java.util.ArrayList;

/**
 * The base of the outline lists BevelShape works on: a shape path is a list of sub-paths, and a
 * sub-path a list of points, each kept in the order added.
 */
public class ElementList<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public void add(T item) {
        this.items.add(item);
    }

    public T get(int index) {
        return this.items.get(index);
    }

    public int size() {
        return this.items.size();
    }
}

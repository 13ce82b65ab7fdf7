package app.render;

import java.util.ArrayList;

/**
 * A growable array of elements in the order they were added (the shape groups of a document
 * being read, each holding the shapes of one group).
 */
public final class ElementArray<T> extends ArrayList<T> {
    public ElementArray() {
    }

    public ElementArray(int capacity) {
        super(capacity);
    }
}

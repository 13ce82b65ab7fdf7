package app.render;

import java.util.Arrays;

/** A growable list of rectangles; items beyond size are unused slots. */
public final class BoundsList {
    public Bounds[] items = new Bounds[4];
    public int size;

    public void add(Bounds bounds) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = bounds;
    }

    public Bounds get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }
}

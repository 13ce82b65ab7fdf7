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
}

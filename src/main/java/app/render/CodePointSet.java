package app.render;

import java.util.Arrays;

/**
 * A collection of code points; normalize sorts them and drops repeats.
 */
public final class CodePointSet {
    private int[] items = new int[8];
    public int size;

    public void add(int codePoint) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = codePoint;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    /** Sorts the code points in ascending order and keeps one of each. */
    public void normalize() {
        Arrays.sort(items, 0, size);
        int out = 0;
        for (int i = 0; i < size; i++) {
            if (out == 0 || items[out - 1] != items[i]) {
                items[out++] = items[i];
            }
        }
        size = out;
    }

    public boolean contains(int codePoint) {
        for (int i = 0; i < size; i++) {
            if (items[i] == codePoint) {
                return true;
            }
        }
        return false;
    }
}

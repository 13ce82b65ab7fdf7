package app.render;

import java.util.Arrays;

/**
 * A growable list of float values.
 */
public final class FloatList {
    private float[] items;
    public int size;

    public FloatList(int capacity) {
        items = new float[Math.max(capacity, 0)];
    }

    /** An empty list; the byte argument only picks this constructor. */
    public FloatList(byte unused) {
        this(0);
    }

    public float get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void add(float value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, Math.max(4, items.length * 2));
        }
        items[size++] = value;
    }

    public void clear() {
        size = 0;
    }

    public float[] toArray() {
        return Arrays.copyOf(items, size);
    }
}

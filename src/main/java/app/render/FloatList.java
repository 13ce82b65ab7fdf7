package app.render;

import java.util.Arrays;

/**
 * A growable list of float values.
 */
public final class FloatList {
    public float[] items;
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
        ensureCapacity(size + 1);
        items[size++] = value;
    }

    /** Grows items, when needed, to hold at least capacity values. */
    public void ensureCapacity(int capacity) {
        if (capacity > items.length) {
            items = Arrays.copyOf(items, Math.max(capacity, Math.max(4, items.length * 2)));
        }
    }

    public void clear() {
        size = 0;
    }

    public float[] toArray() {
        return Arrays.copyOf(items, size);
    }
}

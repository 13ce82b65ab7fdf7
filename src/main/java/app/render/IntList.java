package app.render;

import java.util.Arrays;

/**
 * A growable list of int values.
 */
public final class IntList {
    private int[] items;
    public int size;

    public IntList(int capacity) {
        items = new int[Math.max(capacity, 0)];
    }

    public IntList() {
        this(0);
    }

    public static IntList create() {
        return new IntList();
    }

    private void ensure(int capacity) {
        if (capacity > items.length) {
            items = Arrays.copyOf(items, Math.max(capacity, Math.max(4, items.length * 2)));
        }
    }

    private void check(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }

    public int get(int index) {
        check(index);
        return items[index];
    }

    public void set(int index, int value) {
        check(index);
        items[index] = value;
    }

    public void add(int value) {
        ensure(size + 1);
        items[size++] = value;
    }

    public void addAll(IntList other) {
        int n = other.size;
        ensure(size + n);
        System.arraycopy(other.items, 0, items, size, n);
        size += n;
    }

    /** Removes count values from index on. */
    public void removeRange(int index, int count) {
        if (index < 0 || count < 0 || index + count > size) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count + ", size " + size);
        }
        System.arraycopy(items, index + count, items, index, size - index - count);
        size -= count;
    }

    public int[] toArray() {
        return Arrays.copyOf(items, size);
    }

    /** Equal when both hold the same values in the same order. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntList)) {
            return false;
        }
        IntList other = (IntList) obj;
        if (other.size != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (items[i] != other.items[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = 0; i < size; i++) {
            hash = 31 * hash + items[i];
        }
        return hash;
    }
}

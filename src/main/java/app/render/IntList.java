package app.render;

import java.util.Arrays;

/**
 * A growable list of int values.
 */
public final class IntList {
    /** The values, the first size of them in use. */
    public int[] data;
    public int size;

    public IntList(int capacity) {
        data = new int[Math.max(capacity, 0)];
    }

    public IntList() {
        this(0);
    }

    public static IntList create() {
        return new IntList();
    }

    private void ensure(int capacity) {
        if (capacity > data.length) {
            data = Arrays.copyOf(data, Math.max(capacity, Math.max(4, data.length * 2)));
        }
    }

    private void check(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }

    public int get(int index) {
        check(index);
        return data[index];
    }

    public void set(int index, int value) {
        check(index);
        data[index] = value;
    }

    public void add(int value) {
        ensure(size + 1);
        data[size++] = value;
    }

    public void addAll(IntList other) {
        int n = other.size;
        ensure(size + n);
        System.arraycopy(other.data, 0, data, size, n);
        size += n;
    }

    /** Inserts the first count values of values at index, moving the later ones up. */
    public void insert(int index, int[] values, int count) {
        if (index < 0 || index > size || count < 0 || count > values.length) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count + ", size " + size);
        }
        ensure(size + count);
        System.arraycopy(data, index, data, index + count, size - index);
        System.arraycopy(values, 0, data, index, count);
        size += count;
    }

    /** Removes count values from index on. */
    public void removeRange(int index, int count) {
        if (index < 0 || count < 0 || index + count > size) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count + ", size " + size);
        }
        System.arraycopy(data, index + count, data, index, size - index - count);
        size -= count;
    }

    public int[] toArray() {
        return Arrays.copyOf(data, size);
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
            if (data[i] != other.data[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = 0; i < size; i++) {
            hash = 31 * hash + data[i];
        }
        return hash;
    }
}

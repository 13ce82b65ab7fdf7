package app.render;

import java.util.Arrays;

/**
 * A growable list of long values (usually packed points).
 */
public final class LongList {
    private long[] items;
    public int size;

    public LongList(int capacity) {
        items = new long[Math.max(capacity, 0)];
    }

    public LongList() {
        this(0);
    }

    public LongList(LongList other) {
        items = Arrays.copyOf(other.items, other.size);
        size = other.size;
    }

    /** Wraps values; copy says whether the array is copied or taken as it is. */
    public LongList(long[] values, boolean copy) {
        items = copy ? values.clone() : values;
        size = values.length;
    }

    public LongList(long[] values) {
        this(values, true);
    }

    public int getCount() {
        return size;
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

    public long get(int index) {
        check(index);
        return items[index];
    }

    /** The last value; an empty list throws as get does. */
    public long last() {
        return get(size - 1);
    }

    public void set(int index, long value) {
        check(index);
        items[index] = value;
    }

    public void add(long value) {
        ensure(size + 1);
        items[size++] = value;
    }

    public void insert(int index, long value) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        ensure(size + 1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public void insertAll(int index, LongList other) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        int n = other.size;
        long[] copy = Arrays.copyOf(other.items, n);
        ensure(size + n);
        System.arraycopy(items, index, items, index + n, size - index);
        System.arraycopy(copy, 0, items, index, n);
        size += n;
    }

    public void addAll(LongList other) {
        insertAll(size, other);
    }

    public void removeAt(int index) {
        check(index);
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        size--;
    }

    public void clear() {
        size = 0;
    }

    public long[] toArray() {
        return Arrays.copyOf(items, size);
    }
}

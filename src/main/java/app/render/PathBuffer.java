package app.render;

import java.util.Arrays;

/**
 * A growable run of rectangles, such as the boxes that cover a text selection line by line;
 * count is how many are held, in order.
 */
public final class PathBuffer {
    public Bounds[] items;
    public int count;

    public PathBuffer() {
        this.items = new Bounds[4];
    }

    /** A buffer holding the given rectangles. */
    public PathBuffer(Bounds[] items) {
        this.items = items.clone();
        this.count = items.length;
    }

    public Bounds get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index");
        }
        return items[index];
    }

    public void add(Bounds bounds) {
        ensureCapacity(count + 1);
        items[count++] = bounds;
    }

    /** Inserts all of other's rectangles, in order, before position index (count appends them). */
    public void join(int index, PathBuffer other) {
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException("index");
        }
        ensureCapacity(count + other.count);
        System.arraycopy(items, index, items, index + other.count, count - index);
        System.arraycopy(other.items, 0, items, index, other.count);
        count += other.count;
    }

    private void ensureCapacity(int size) {
        if (size > items.length) {
            items = Arrays.copyOf(items, Math.max(size, items.length * 2));
        }
    }
}

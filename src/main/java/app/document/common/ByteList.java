package app.document.common;

/**
 * A growable list of bytes; items holds them and count says how many are used.
 */
public final class ByteList {
    public byte[] items;
    public int count;

    public ByteList(int capacity) {
        items = new byte[Math.max(capacity, 0)];
    }

    private void ensure(int size) {
        if (size > items.length) {
            byte[] grown = new byte[Math.max(size, items.length * 2)];
            System.arraycopy(items, 0, grown, 0, count);
            items = grown;
        }
    }

    public void add(byte value) {
        ensure(count + 1);
        items[count++] = value;
    }

    /** Inserts the bytes at index, moving the ones after it along. */
    public void insert(int index, byte[] values) {
        if (index < 0 || index > count) {
            throw new IndexOutOfBoundsException("index");
        }
        ensure(count + values.length);
        System.arraycopy(items, index, items, index + values.length, count - index);
        System.arraycopy(values, 0, items, index, values.length);
        count += values.length;
    }
}

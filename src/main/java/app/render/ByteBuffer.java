package app.render;

/**
 * A growable byte array: bytes holds the data, of which the first length bytes are in use (the
 * array may be larger).
 */
public final class ByteBuffer {
    public byte[] bytes;
    public int length;

    public ByteBuffer(byte[] data) {
        this.bytes = data;
        this.length = data.length;
    }

    /** The index of the first b at or after from, or -1. */
    public int indexOf(byte b, int from) {
        for (int i = Math.max(from, 0); i < length; i++) {
            if (bytes[i] == b) {
                return i;
            }
        }
        return -1;
    }

    /** Inserts data at position, moving the bytes after it along; the array grows as needed. */
    public void insert(int position, byte[] data) {
        if (position < 0 || position > length) {
            throw new IndexOutOfBoundsException("position " + position + ", length " + length);
        }
        if (length + data.length > bytes.length) {
            byte[] grown = new byte[Math.max(bytes.length * 2, length + data.length)];
            System.arraycopy(bytes, 0, grown, 0, length);
            bytes = grown;
        }
        System.arraycopy(bytes, position, bytes, position + data.length, length - position);
        System.arraycopy(data, 0, bytes, position, data.length);
        length += data.length;
    }
}

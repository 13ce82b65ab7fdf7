package app.render;

import java.util.Arrays;

/** A growable in-memory stream with a read/write position. */
public class MemoryStream extends InputSource {
    public byte[] buffer;
    public int length;
    public int position;

    public MemoryStream(int capacity) {
        this.buffer = new byte[Math.max(capacity, 16)];
    }

    public MemoryStream(byte[] data) {
        this.buffer = data.clone();
        this.length = data.length;
    }

    private void ensureCapacity(int required) {
        if (required > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(required, buffer.length * 2));
        }
    }

    public void write(byte[] data, int offset, int count) {
        ensureCapacity(position + count);
        System.arraycopy(data, offset, buffer, position, count);
        position += count;
        length = Math.max(length, position);
    }

    @Override
    public void writeByte(byte value) {
        ensureCapacity(position + 1);
        buffer[position++] = value;
        length = Math.max(length, position);
    }

    /** Reads up to count bytes; returns the number read, 0 at the end. */
    public int read(byte[] dest, int offset, int count) {
        int n = Math.max(0, Math.min(count, length - position));
        System.arraycopy(buffer, position, dest, offset, n);
        position += n;
        return n;
    }

    /** The next byte, or -1 at the end. */
    @Override
    public int readByte() {
        return position < length ? buffer[position++] & 0xFF : -1;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long value) {
        if (value < 0 || value > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("position " + value);
        }
        position = (int) value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        ensureCapacity((int) value);
        if (value > length) {
            Arrays.fill(buffer, length, (int) value, (byte) 0);
        }
        length = (int) value;
        position = Math.min(position, length);
    }

    public void flush() {
    }

    public byte[] toArray() {
        return Arrays.copyOf(buffer, length);
    }
}

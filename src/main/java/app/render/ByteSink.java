package app.render;

import java.util.Arrays;

/**
 * An in-memory InputSource that grows as it is written, unless it wraps a fixed array
 * that was given as not writable.
 */
public class ByteSink extends InputSource {
    private byte[] data;
    private final int origin;
    private final int limit;
    private int length;
    private int position;
    private final boolean expandable;
    private final boolean writable;
    private boolean closed;

    public ByteSink(int capacity) {
        this.data = new byte[Math.max(capacity, 0)];
        this.origin = 0;
        this.limit = 0;
        this.length = 0;
        this.expandable = true;
        this.writable = true;
    }

    public ByteSink() {
        this(0);
    }

    public ByteSink(byte[] buffer, boolean writable) {
        this(buffer, 0, buffer.length, writable);
    }

    public ByteSink(byte[] buffer, int offset, int count) {
        this(buffer, offset, count, true);
    }

    public ByteSink(byte[] buffer, int offset, int count, boolean writable) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer");
        }
        if (offset < 0 || count < 0 || offset + count > buffer.length) {
            throw new IndexOutOfBoundsException("offset " + offset + ", count " + count);
        }
        this.data = buffer;
        this.origin = offset;
        this.limit = offset + count;
        this.length = count;
        this.expandable = false;
        this.writable = writable;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("stream is closed");
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        checkOpen();
        int n = Math.max(0, Math.min(count, length - position));
        System.arraycopy(data, origin + position, buffer, offset, n);
        position += n;
        return n;
    }

    @Override
    public int readByte() {
        checkOpen();
        return position < length ? data[origin + position++] & 0xFF : -1;
    }

    /** The bytes the buffer holds from the start of the stream before it has to grow. */
    public long capacity() {
        return data.length - origin;
    }

    /** Grows the buffer to hold at least needed bytes from the start of the stream. */
    public void ensureCapacity(int needed) {
        if (origin + needed <= (expandable ? data.length : limit)) {
            return;
        }
        if (!expandable) {
            throw new IllegalStateException("stream is not expandable");
        }
        data = Arrays.copyOf(data, Math.max(needed, Math.max(256, data.length * 2)));
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkOpen();
        if (!writable) {
            throw new IllegalStateException("stream is read-only");
        }
        int end = position + count;
        ensureCapacity(end);
        if (position > length) {
            Arrays.fill(data, origin + length, origin + position, (byte) 0);
        }
        System.arraycopy(buffer, offset, data, origin + position, count);
        position = end;
        length = Math.max(length, end);
    }

    @Override
    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        if (position < 0 || position > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("position " + position);
        }
        this.position = (int) position;
    }

    /**
     * Cuts the stream to length bytes or extends it with zero bytes; the position stays where it
     * is unless it was past the new end.
     */
    @Override
    public void setLength(long length) {
        checkOpen();
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("length " + length);
        }
        if (!writable) {
            throw new IllegalStateException("stream is read-only");
        }
        int newLength = (int) length;
        ensureCapacity(newLength);
        if (newLength > this.length) {
            Arrays.fill(data, origin + this.length, origin + newLength, (byte) 0);
        }
        this.length = newLength;
        if (position > newLength) {
            position = newLength;
        }
    }

    /** The written bytes, from the start, whatever the position. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, origin, origin + length);
    }

    /**
     * The array the bytes sit in, which may be longer than the written length; a sink over part
     * of a larger array gives a copy of its bytes instead, so index 0 is always the first byte.
     */
    public byte[] getBuffer() {
        return origin == 0 ? data : toByteArray();
    }

    public byte[] toBytes() {
        return toByteArray();
    }

    @Override
    public void close() {
        closed = true;
    }

    public void dispose() {
        close();
    }

    public void free() {
        close();
    }

    public void release() {
        close();
    }
}

package app.render;

/**
 * Reads raw bytes from an InputSource, failing when the source ends early.
 */
public final class ByteReader {
    public final InputSource stream;

    public ByteReader(InputSource stream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream");
        }
        this.stream = stream;
    }

    /** Reads one byte; fails at the end of the source. */
    public byte readByte() {
        int value = stream.readByte();
        if (value < 0) {
            throw new IllegalStateException("unexpected end of stream");
        }
        return (byte) value;
    }

    /** Reads a little-endian 16-bit value. */
    public short readShort() {
        int b0 = readByte() & 0xFF;
        int b1 = readByte() & 0xFF;
        return (short) (b0 | (b1 << 8));
    }

    /** Reads a little-endian 32-bit value. */
    public int readInt() {
        int b0 = readByte() & 0xFF;
        int b1 = readByte() & 0xFF;
        int b2 = readByte() & 0xFF;
        int b3 = readByte() & 0xFF;
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    /** Reads a little-endian 64-bit value. */
    public long readLong() {
        long low = readInt() & 0xFFFFFFFFL;
        long high = readInt() & 0xFFFFFFFFL;
        return low | (high << 32);
    }

    /** Reads up to count bytes; the array is shorter where the source ends first. */
    public byte[] readBytes(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count " + count);
        }
        byte[] buffer = new byte[count];
        int total = 0;
        while (total < count) {
            int n = stream.read(buffer, total, count - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        if (total == count) {
            return buffer;
        }
        byte[] shorter = new byte[total];
        System.arraycopy(buffer, 0, shorter, 0, total);
        return shorter;
    }

    /** Reads exactly count bytes into buffer at offset. */
    public void readFully(byte[] buffer, int offset, int count) {
        int total = 0;
        while (total < count) {
            int n = stream.read(buffer, offset + total, count - total);
            if (n <= 0) {
                throw new IllegalStateException("unexpected end of stream");
            }
            total += n;
        }
    }

    /** All bytes from the current position to the end of the source. */
    public byte[] readToEnd() {
        return readBytes((int) Math.max(0, Math.min(Integer.MAX_VALUE - 8, remaining())));
    }

    /** Moves past count bytes; fails where the source ends first. */
    public void skip(int count) {
        if (count < 0 || count > remaining()) {
            throw new IllegalStateException("unexpected end of stream");
        }
        stream.setPosition(stream.getPosition() + count);
    }

    public long remaining() {
        return stream.getLength() - stream.getPosition();
    }
}

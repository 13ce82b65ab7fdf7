package app.render;

import java.nio.charset.StandardCharsets;

/**
 * Reads the data of an EMF+ record: little-endian ints and floats, rectangles of four floats and
 * UTF-16LE strings. flags are the record header's flags.
 */
public class ReaderSource {
    public final byte[] data;
    public int position;
    public final Flags flags;

    public ReaderSource(byte[] data, int flags) {
        this.data = data;
        this.flags = new Flags(flags);
    }

    public final int readInt() {
        if (position + 4 > data.length) {
            throw new IllegalStateException("Unexpected end of record data");
        }
        int v = (data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF) << 16
                | (data[position + 3] & 0xFF) << 24;
        position += 4;
        return v;
    }

    /** A little-endian 16-bit value. */
    public final short readShort() {
        if (position + 2 > data.length) {
            throw new IllegalStateException("Unexpected end of record data");
        }
        short v = (short) ((data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8);
        position += 2;
        return v;
    }

    public final float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** A rectangle stored as x, y, width and height floats. */
    public final Bounds readRect() {
        float x = readFloat();
        float y = readFloat();
        float w = readFloat();
        float h = readFloat();
        return new Bounds(x, y, w, h);
    }

    /** A string of count UTF-16LE units. */
    public final String readString(int count) {
        int bytes = count * 2;
        if (count < 0 || position + bytes > data.length) {
            throw new IllegalStateException("Unexpected end of record data");
        }
        String s = new String(data, position, bytes, StandardCharsets.UTF_16LE);
        position += bytes;
        return s;
    }

    /**
     * EMF+ record flags: the low byte names the object a record uses, bit 14 marks compressed
     * (16-bit) coordinates, and isSet tests any bit.
     */
    public static final class Flags {
        public final int value;

        public Flags(int value) {
            this.value = value;
        }

        public boolean isSet(int bit) {
            return (value & (1 << bit)) != 0;
        }

        public boolean isCompressed() {
            return isSet(14);
        }

        public int getObjectId() {
            return value & 0xFF;
        }
    }
}

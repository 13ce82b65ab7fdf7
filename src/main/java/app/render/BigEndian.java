package app.render;

/** Stores of integers most significant byte first. */
public final class BigEndian {
    private BigEndian() {
    }

    /** Stores the value at the offset, most significant byte first. */
    public static void putInt(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }
}

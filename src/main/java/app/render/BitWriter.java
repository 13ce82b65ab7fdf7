package app.render;

/**
 * Writes bits to a byte stream, highest bit of each byte first (or lowest first when msbFirst
 * is false). flush pads the last byte with zero bits.
 */
public final class BitWriter {
    private final InputSource target;
    private final boolean msbFirst;
    private int current;
    private int bitCount;

    public BitWriter(InputSource target, boolean msbFirst) {
        this.target = target;
        this.msbFirst = msbFirst;
    }

    public void writeBit(boolean bit) {
        if (bit) {
            current |= 1 << (msbFirst ? 7 - bitCount : bitCount);
        }
        if (++bitCount == 8) {
            target.writeByte((byte) current);
            current = 0;
            bitCount = 0;
        }
    }

    /** Writes the low count bits of value, highest first. */
    public void writeBits(int value, int count) {
        if (count < 0 || count > 32) {
            throw new IllegalArgumentException("count " + count);
        }
        for (int i = count - 1; i >= 0; i--) {
            writeBit(((value >>> i) & 1) != 0);
        }
    }

    /** Writes a partly filled last byte. */
    public void flush() {
        if (bitCount > 0) {
            target.writeByte((byte) current);
            current = 0;
            bitCount = 0;
        }
    }

    public void dispose() {
        flush();
    }
}

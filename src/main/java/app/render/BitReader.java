package app.render;

/**
 * Reads bits from a byte stream, highest bit of each byte first (or lowest first when
 * msbFirst is false).
 */
public final class BitReader {
    private final InputSource source;
    private final boolean msbFirst;
    private int current;
    private int bitsLeft;

    public BitReader(InputSource source, boolean msbFirst) {
        this.source = source;
        this.msbFirst = msbFirst;
    }

    public boolean readBit() {
        if (bitsLeft == 0) {
            current = source.readByte();
            if (current < 0) {
                throw new IllegalStateException("unexpected end of bit stream");
            }
            bitsLeft = 8;
        }
        bitsLeft--;
        int shift = msbFirst ? bitsLeft : 7 - bitsLeft;
        return ((current >> shift) & 1) != 0;
    }

    /** Reads count bits (at most 64), the first read becoming the highest. */
    public long readBits(int count) {
        if (count < 0 || count > 64) {
            throw new IllegalArgumentException("count " + count);
        }
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | (readBit() ? 1 : 0);
        }
        return value;
    }
}

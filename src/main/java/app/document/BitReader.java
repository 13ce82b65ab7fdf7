package app.document;

/**
 * The bit stream of an LZX block (BlockDecoder, WindowState): the bytes are read as 16-bit
 * little-endian words, each word's highest bit first, into a 32-bit buffer whose unread bits sit
 * at the top. position is the next byte of data to load; bitsLeft is how many bits the buffer
 * holds. Past the end of data, zero words are read.
 */
public final class BitReader {
    public final byte[] data;
    public int position;
    public int bitsLeft;
    private int buffer;

    public BitReader(byte[] data) {
        this.data = data;
    }

    /** Loads words until the buffer holds at least count bits (count at most 17). */
    private void ensureBits(int count) {
        while (bitsLeft < count) {
            int low = position < data.length ? data[position] & 0xFF : 0;
            int high = position + 1 < data.length ? data[position + 1] & 0xFF : 0;
            buffer |= (high << 8 | low) << (16 - bitsLeft);
            bitsLeft += 16;
            position += 2;
        }
    }

    /** Drops count bits from the top of the buffer. */
    public void dropBits(int count) {
        buffer = count >= 32 ? 0 : buffer << count;
        bitsLeft -= count;
    }

    /** Reads count bits (0 to 16; 0 gives 0), the first read becoming the highest. */
    public int readBits(int count) {
        if (count == 0) {
            return 0;
        }
        ensureBits(count);
        int value = buffer >>> (32 - count);
        dropBits(count);
        return value;
    }

    /** Reads a 32-bit little-endian value straight from data (the buffer must be empty). */
    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = position < data.length ? data[position] & 0xFF : 0;
            value |= b << (8 * i);
            position++;
        }
        return value;
    }

    /**
     * Reads one Huffman-coded symbol through a table built by WindowState.buildTable: the top
     * tableBits bits index the table; an entry of maxSymbols or more is a tree node whose two
     * children follow at twice its value, chosen by the next bits. The symbol's code length is
     * then dropped.
     */
    public int readSymbol(short[] table, byte[] lengths, int tableBits, int maxSymbols) {
        ensureBits(16);
        int symbol = table[buffer >>> (32 - tableBits)] & 0xFFFF;
        if (symbol >= maxSymbols) {
            int bit = 1 << (32 - tableBits);
            do {
                bit >>>= 1;
                if (bit == 0) {
                    throw new IllegalStateException("The Huffman code is longer than the table allows.");
                }
                symbol = table[symbol << 1 | ((buffer & bit) != 0 ? 1 : 0)] & 0xFFFF;
            } while (symbol >= maxSymbols);
        }
        dropBits(lengths[symbol]);
        return symbol;
    }
}

package app.document;

import app.render.MathUtil;

/**
 * Reads bits most-significant first from a 32-bit buffer, refilled 16 bits at a time from
 * little-endian byte pairs.
 */
public final class BitStreamReader {
    public int bytePos = 0;
    public int bitBuffer = 0;
    public int bitCount = 0;
    public byte[] data;

    public BitStreamReader(byte[] bArr) {
        this.data = bArr;
    }

    public final int readWord() {
        // Word reads bypass the bit buffer, so they are allowed only when no buffered bits remain.
        if (this.bitCount != 0) {
            throw new IllegalStateException("The bitstream is not aligned to a word boundary.");
        }
        int word = MathUtil.readIntLe(this.data, this.bytePos);
        this.bytePos += 4;
        return word;
    }

    public final int readByte() {
        int i = this.bytePos;
        byte[] bArr = this.data;
        // Past the end it returns 0 without advancing, so bit reads pad with zeros instead of
        // failing.
        if (i >= bArr.length) {
            return 0;
        }
        this.bytePos = i + 1;
        return bArr[i] & 255;
    }

    public final int peekBits(int i) {
        while (this.bitCount < i) {
            // Places the next 16 bits just below the bits already held. With 3 bits held, the pair
            // is shifted left by 13.
            this.bitBuffer |= (readByte() | (readByte() << 8)) << (16 - this.bitCount);
            this.bitCount += 16;
        }
        // The mask keeps only the low i bits, which clears the sign bits brought in by the
        // arithmetic shift.
        return (this.bitBuffer >> (32 - i)) & (~(-1 << i));
    }

    public final int readBits(int i) {
        int bits = peekBits(i);
        this.bitBuffer <<= i;
        this.bitCount -= i;
        return bits;
    }

    public final void skipBits(int i) {
        this.bitBuffer <<= i;
        this.bitCount -= i;
    }

    /**
     * The prefix of tableBits bits indexes the table. Values below symbolCount are symbols whose code length is taken
     * from lengths. Otherwise the prefix is consumed and the tree is walked bit by bit (a node's two
     * children stand at twice its value, as WindowState.buildTable lays them), returning -1 if
     * the index leaves the table.
     */
    public final int decodeHuffman(int[] table, byte[] lengths, int tableBits, int symbolCount) {
        int entry = table[peekBits(tableBits)];
        if (entry < symbolCount) {
            skipBits(lengths[entry] & 255);
            return entry;
        }
        this.bitBuffer <<= tableBits;
        this.bitCount -= tableBits;
        // Walk the overflow tree one bit at a time
        do {
            entry = (entry * 2) + readBits(1);
            if (entry >= table.length) {
                return -1;
            }
        } while ((entry = table[entry]) >= symbolCount);
        return entry;
    }
}

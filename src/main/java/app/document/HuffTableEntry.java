package app.document;

/**
 * One entry of the first table of a MOBI HUFF record, chosen by the top eight bits of the coded
 * data. The low five bits give the code length; bit 7 says whether that length is final (direct)
 * or only the shortest possible, to be lengthened with the per-length limits; the bits from 8 up
 * give the largest code of that length, from which a code's dictionary index is counted down.
 */
public final class HuffTableEntry {
    public final int bitLength;
    public final boolean direct;
    public final int baseCode;

    public HuffTableEntry(int value) {
        this.bitLength = value & 0x1F;
        this.direct = (value & 0x80) != 0;
        this.baseCode = value >>> 8;
    }
}

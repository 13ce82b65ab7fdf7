package app.document;

/**
 * The state of an LZX decompressor (the compression of CHM content) that lasts from one block to
 * the next: the sliding window, the Huffman code lengths and decode tables of the main, length and
 * aligned-offset trees, the three repeated match offsets and the E8 call translation.
 * <p>
 * A decode table for a tree of {@code nsyms} symbols read {@code nbits} at a time holds
 * {@code (1 << nbits) + nsyms * 2} entries: the first {@code 1 << nbits} map the next bits (most
 * significant first) to a symbol, or, for longer codes, to a pair of branch entries past them.
 */
public final class WindowState {
    public static final int MAIN_SYMBOLS = 656;
    public static final int LENGTH_SYMBOLS = 250;
    public static final int ALIGNED_SYMBOLS = 8;
    public static final int PRETREE_SYMBOLS = 20;
    /** Extra room after the main and length code lengths, as a bad delta run may overshoot. */
    public static final int LENGTH_SAFETY = 64;
    private static final int MAX_CODE_BITS = 16;
    private static final int UNUSED = 0xFFFF;

    /** Extra bits of each position slot. */
    public static final int[] extraBits = new int[51];
    /** The first match position of each slot. */
    public static final int[] positionBase = new int[51];

    static {
        for (int i = 0, j = 0; i < extraBits.length; i += 2) {
            extraBits[i] = j;
            if (i + 1 < extraBits.length) {
                extraBits[i + 1] = j;
            }
            if (i != 0 && j < 17) {
                j++;
            }
        }
        for (int i = 1; i < positionBase.length; i++) {
            positionBase[i] = positionBase[i - 1] + (1 << extraBits[i - 1]);
        }
    }

    public final byte[] window;
    public int windowPos;
    /** 256 literals plus eight entries per position slot of this window size. */
    public final int mainElements;

    public boolean headerRead;
    public int translationSize;
    public boolean intelStarted;
    public long intelPosition;
    public int framesDone;

    public int blockType;
    public int blockLength;
    public int blockRemaining;

    public int recentOffset0 = 1;
    public int recentOffset1 = 1;
    public int recentOffset2 = 1;

    public final byte[] mainLengths = new byte[MAIN_SYMBOLS + LENGTH_SAFETY];
    public final int[] mainTable = new int[(1 << 12) + MAIN_SYMBOLS * 2];
    public final byte[] lengthLengths = new byte[LENGTH_SYMBOLS + LENGTH_SAFETY];
    public final int[] lengthTable = new int[(1 << 12) + LENGTH_SYMBOLS * 2];
    public final byte[] alignedLengths = new byte[ALIGNED_SYMBOLS];
    public final int[] alignedTable = new int[(1 << 7) + ALIGNED_SYMBOLS * 2];
    private final byte[] pretreeLengths = new byte[PRETREE_SYMBOLS];
    private final int[] pretreeTable = new int[(1 << 6) + PRETREE_SYMBOLS * 2];

    /** A state for a window of this many bytes (a power of two from 2^15 to 2^21). */
    public WindowState(int windowSize) {
        this.window = new byte[windowSize];
        int windowBits = 31 - Integer.numberOfLeadingZeros(Math.max(windowSize, 1));
        int slots = windowBits == 21 ? 50 : windowBits == 20 ? 42 : windowBits * 2;
        this.mainElements = 256 + (slots << 3);
    }

    /**
     * Builds the decode table for these code lengths. False when the lengths do not make a
     * complete code; a tree whose lengths are all zero gives an empty table and true.
     */
    public static boolean buildTable(int[] table, byte[] lengths, int nbits, int nsyms) {
        int tableMask = 1 << nbits;
        int bitMask = tableMask >> 1;
        int pos = 0;
        for (int bitNum = 1; bitNum <= nbits; bitNum++) {
            for (int sym = 0; sym < nsyms; sym++) {
                if (lengths[sym] != bitNum) {
                    continue;
                }
                int leaf = pos;
                if ((pos += bitMask) > tableMask) {
                    return false;
                }
                for (int fill = bitMask; fill-- > 0; ) {
                    table[leaf++] = sym;
                }
            }
            bitMask >>= 1;
        }
        if (pos == tableMask) {
            return true;
        }
        boolean empty = pos == 0;
        for (int sym = pos; sym < tableMask; sym++) {
            table[sym] = UNUSED;
        }
        int nextSymbol = (tableMask >> 1) < nsyms ? nsyms : tableMask >> 1;
        pos <<= 16;
        tableMask <<= 16;
        bitMask = 1 << 15;
        for (int bitNum = nbits + 1; bitNum <= MAX_CODE_BITS; bitNum++) {
            for (int sym = 0; sym < nsyms; sym++) {
                if (lengths[sym] != bitNum) {
                    continue;
                }
                if (pos >= tableMask) {
                    return false;
                }
                empty = false;
                int leaf = pos >>> 16;
                for (int fill = 0; fill < bitNum - nbits; fill++) {
                    if (table[leaf] == UNUSED) {
                        table[nextSymbol << 1] = UNUSED;
                        table[(nextSymbol << 1) + 1] = UNUSED;
                        table[leaf] = nextSymbol++;
                    }
                    leaf = table[leaf] << 1;
                    if (((pos >>> (15 - fill)) & 1) != 0) {
                        leaf++;
                    }
                }
                table[leaf] = sym;
                pos += bitMask;
            }
            bitMask >>= 1;
        }
        return empty || pos == tableMask;
    }

    /**
     * Reads the code lengths of symbols first to last - 1 through a pretree: each new length is
     * the old one minus the pretree symbol, modulo 17; symbols 17 and 18 are runs of zeros and 19
     * a run of one length. False when the pretree is bad.
     */
    public boolean readLengths(BitStreamReader bits, byte[] lengths, int first, int last) {
        for (int i = 0; i < PRETREE_SYMBOLS; i++) {
            pretreeLengths[i] = (byte) bits.readBits(4);
        }
        if (!buildTable(pretreeTable, pretreeLengths, 6, PRETREE_SYMBOLS)) {
            return false;
        }
        int x = first;
        while (x < last) {
            int z = bits.decodeHuffman(pretreeTable, pretreeLengths, 6, PRETREE_SYMBOLS);
            if (z == 17) {
                for (int run = bits.readBits(4) + 4; run-- > 0; ) {
                    lengths[x++] = 0;
                }
            } else if (z == 18) {
                for (int run = bits.readBits(5) + 20; run-- > 0; ) {
                    lengths[x++] = 0;
                }
            } else if (z == 19) {
                int run = bits.readBits(1) + 4;
                z = bits.decodeHuffman(pretreeTable, pretreeLengths, 6, PRETREE_SYMBOLS);
                z = lengths[x] - z;
                if (z < 0) {
                    z += 17;
                }
                while (run-- > 0) {
                    lengths[x++] = (byte) z;
                }
            } else {
                z = lengths[x] - z;
                if (z < 0) {
                    z += 17;
                }
                lengths[x++] = (byte) z;
            }
        }
        return true;
    }
}

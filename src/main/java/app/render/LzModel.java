package app.render;

import java.util.PriorityQueue;

/**
 * An adaptive prefix code over symbols 0..size-1 for the LZ coder: every symbol starts with a
 * count of one, each symbol coded adds one to its count, and the Huffman code is rebuilt from
 * the counts after 16, 32, 64 ... (at most every 1024) symbols. Encoder and decoder make the same
 * updates, so they keep the same code. Costs are code lengths in 1/65536 bit.
 */
public final class LzModel {
    private final int size;
    private final int[] counts;
    private final int[] lengths;
    private final int[] codes;
    /** Symbols by (length, symbol), with the first code and index of each length. */
    private final int[] sorted;
    private final int[] firstCode = new int[64];
    private final int[] firstIndex = new int[64];
    private final int[] lengthCount = new int[64];
    private int maxLength;
    private int interval = 16;
    private int sinceRebuild;
    private final BitWriter writer;
    private final BitReader reader;

    public LzModel(int size, BitWriter writer) {
        this(size, writer, null);
    }

    public LzModel(int size, BitReader reader) {
        this(size, null, reader);
    }

    private LzModel(int size, BitWriter writer, BitReader reader) {
        this.size = size;
        this.writer = writer;
        this.reader = reader;
        counts = new int[size];
        lengths = new int[size];
        codes = new int[size];
        sorted = new int[size];
        java.util.Arrays.fill(counts, 1);
        rebuild();
    }

    /** The cost of coding the symbol now, in 1/65536 bit. */
    public int cost(int symbol) {
        return lengths[symbol] << 16;
    }

    public void encode(int symbol) {
        int length = lengths[symbol];
        int code = codes[symbol];
        for (int i = length - 1; i >= 0; i--) {
            writer.writeBit((code >>> i & 1) != 0);
        }
        update(symbol);
    }

    public int decodeSymbol() {
        int code = 0;
        for (int length = 1; length <= maxLength; length++) {
            code = code << 1 | (reader.readBit() ? 1 : 0);
            int offset = code - firstCode[length];
            if (offset >= 0 && offset < lengthCount[length]) {
                int symbol = sorted[firstIndex[length] + offset];
                update(symbol);
                return symbol;
            }
        }
        throw new IllegalStateException("Invalid LZ symbol code.");
    }

    private void update(int symbol) {
        counts[symbol]++;
        if (++sinceRebuild >= interval) {
            sinceRebuild = 0;
            interval = Math.min(interval * 2, 1024);
            rebuild();
        }
    }

    /** Huffman lengths from the counts (halved while large, which bounds the lengths), then canonical codes. */
    private void rebuild() {
        long total = 0;
        for (int c : counts) {
            total += c;
        }
        while (total > 1 << 16) {
            total = 0;
            for (int i = 0; i < size; i++) {
                counts[i] = (counts[i] + 1) / 2;
                total += counts[i];
            }
        }
        if (size == 1) {
            lengths[0] = 1;
        } else {
            int[] parent = new int[2 * size - 1];
            PriorityQueue<long[]> queue = new PriorityQueue<>((a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]));
            for (int i = 0; i < size; i++) {
                queue.add(new long[] {counts[i], i});
            }
            int next = size;
            while (queue.size() > 1) {
                long[] a = queue.poll();
                long[] b = queue.poll();
                parent[(int) a[1]] = next;
                parent[(int) b[1]] = next;
                queue.add(new long[] {a[0] + b[0], next++});
            }
            int root = next - 1;
            int[] depth = new int[2 * size - 1];
            for (int node = root - 1; node >= 0; node--) {
                depth[node] = depth[parent[node]] + 1;
            }
            for (int i = 0; i < size; i++) {
                lengths[i] = depth[i];
            }
        }
        java.util.Arrays.fill(lengthCount, 0);
        maxLength = 0;
        for (int i = 0; i < size; i++) {
            lengthCount[lengths[i]]++;
            maxLength = Math.max(maxLength, lengths[i]);
        }
        int code = 0;
        int index = 0;
        for (int length = 1; length <= maxLength; length++) {
            code = (code + lengthCount[length - 1]) << 1;
            if (length == 1) {
                code = 0;
            }
            firstCode[length] = code;
            firstIndex[length] = index;
            index += lengthCount[length];
        }
        int[] nextCode = firstCode.clone();
        int[] nextIndex = firstIndex.clone();
        for (int i = 0; i < size; i++) {
            int length = lengths[i];
            codes[i] = nextCode[length]++;
            sorted[nextIndex[length]++] = i;
        }
    }
}

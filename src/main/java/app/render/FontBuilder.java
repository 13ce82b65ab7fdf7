package app.render;

import java.util.Map;
import java.util.TreeMap;

/**
 * Writes an OpenType (sfnt) font file from its tables: the offset table with the sfnt version,
 * the table records in tag order with each table's checksum, the tables on 4-byte boundaries,
 * and head's checkSumAdjustment set so the whole file sums to 0xB1B0AFBA.
 */
public final class FontBuilder {
    public int sfntVersion = 0x00010000;
    /** The tables by tag. */
    public final TreeMap<String, byte[]> tables = new TreeMap<String, byte[]>();

    public byte[] build() {
        int count = this.tables.size();
        int power = Integer.highestOneBit(Math.max(1, count));
        int offset = 12 + 16 * count;
        int size = offset;
        for (byte[] table : this.tables.values()) {
            size += (table.length + 3) & ~3;
        }
        byte[] out = new byte[size];
        putInt(out, 0, this.sfntVersion);
        putShort(out, 4, count);
        putShort(out, 6, power * 16);
        putShort(out, 8, Integer.numberOfTrailingZeros(power));
        putShort(out, 10, count * 16 - power * 16);
        int record = 12;
        int headOffset = -1;
        for (Map.Entry<String, byte[]> entry : this.tables.entrySet()) {
            String tag = entry.getKey();
            byte[] table = entry.getValue().clone();
            if ("head".equals(tag) && table.length >= 12) {
                // checkSumAdjustment counts as zero in head's own checksum and the file's.
                table[8] = table[9] = table[10] = table[11] = 0;
                headOffset = offset;
            }
            for (int i = 0; i < 4; i++) {
                out[record + i] = (byte) (i < tag.length() ? tag.charAt(i) : ' ');
            }
            putInt(out, record + 4, (int) checksum(table, 0, table.length));
            putInt(out, record + 8, offset);
            putInt(out, record + 12, table.length);
            System.arraycopy(table, 0, out, offset, table.length);
            record += 16;
            offset += (table.length + 3) & ~3;
        }
        if (headOffset >= 0) {
            putInt(out, headOffset + 8, (int) ((0xB1B0AFBAL - checksum(out, 0, out.length)) & 0xFFFFFFFFL));
        }
        return out;
    }

    /** The sum of the bytes as big-endian 32-bit words (the last padded with zeros), modulo 2^32. */
    private static long checksum(byte[] data, int offset, int length) {
        long sum = 0;
        for (int i = 0; i < length; i += 4) {
            long word = 0;
            for (int j = 0; j < 4; j++) {
                word = (word << 8) | (i + j < length ? data[offset + i + j] & 0xFF : 0);
            }
            sum = (sum + word) & 0xFFFFFFFFL;
        }
        return sum;
    }

    private static void putInt(byte[] out, int at, int value) {
        out[at] = (byte) (value >>> 24);
        out[at + 1] = (byte) (value >>> 16);
        out[at + 2] = (byte) (value >>> 8);
        out[at + 3] = (byte) value;
    }

    private static void putShort(byte[] out, int at, int value) {
        out[at] = (byte) (value >>> 8);
        out[at + 1] = (byte) value;
    }
}

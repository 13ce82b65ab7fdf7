package app.document;

import app.render.BinaryReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The entries of one KF8 index record. The record starts with an INDX header giving the offset of
 * its IDXT table, which holds the offset of each entry. An entry is a length-prefixed label, the
 * control bytes, then the tag values as forward-encoded numbers (seven bits a byte, high bit set
 * on the last byte).
 */
public final class GlyphTable2 {
    /** "IDXT" read as a big-endian int. */
    public static final int IDXT = 1229215828;

    public final ArrayList<IndexEntry> entries = new ArrayList<>();

    /**
     * Reads the record's entries, laid out as the index header's tag table says. codePage is the
     * index's text encoding (65001 for UTF-8, else 1252).
     */
    public GlyphTable2(BinaryReader reader, IndexHeader.TagTable tagTable, int codePage) {
        Charset charset = codePage == 65001 ? StandardCharsets.UTF_8 : Charset.forName("windows-1252");
        reader.requireTag(IndexHeader.INDX);
        // Header length, a zero word, the index type and a generation word come before the IDXT
        // offset and the entry count.
        reader.skip(16);
        int idxtOffset = reader.readInt();
        int count = reader.readInt();
        reader.stream.setPosition((long) idxtOffset);
        reader.requireTag(IDXT);
        int[] offsets = new int[count];
        for (int i = 0; i < count; i++) {
            offsets[i] = reader.readUInt16();
        }
        for (int i = 0; i < count; i++) {
            reader.stream.setPosition((long) offsets[i]);
            int labelLength = reader.readByte() & 0xFF;
            IndexEntry entry = new IndexEntry(new String(reader.readBytes(labelLength), charset));
            readTags(reader, tagTable, entry);
            this.entries.add(entry);
        }
    }

    private static void readTags(BinaryReader reader, IndexHeader.TagTable tagTable, IndexEntry entry) {
        byte[] control = reader.readBytes(tagTable.controlByteCount);
        // First pass: which tags the entry has, with either a value count or, where all mask bits
        // are set and the mask has more than one bit, a byte count read here.
        ArrayList<int[]> present = new ArrayList<>();
        int controlIndex = 0;
        for (IndexHeader.Tag tag : tagTable.tags) {
            if (tag.endOfControlByte) {
                controlIndex++;
                continue;
            }
            int value = control[controlIndex] & tag.mask;
            if (value == 0) {
                continue;
            }
            if (value == tag.mask && Integer.bitCount(tag.mask) > 1) {
                present.add(new int[] {tag.tag, -1, (int) readForward(reader)[0]});
            } else {
                int groups = value >> Integer.numberOfTrailingZeros(tag.mask);
                present.add(new int[] {tag.tag, groups * tag.valuesPerEntry, -1});
            }
        }
        // Second pass: the values, in the same tag order.
        for (int[] tag : present) {
            ArrayList<Integer> values = new ArrayList<>();
            if (tag[1] >= 0) {
                for (int i = 0; i < tag[1]; i++) {
                    values.add((int) readForward(reader)[0]);
                }
            } else {
                int consumed = 0;
                while (consumed < tag[2]) {
                    long[] number = readForward(reader);
                    values.add((int) number[0]);
                    consumed += (int) number[1];
                }
            }
            int[] array = new int[values.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = values.get(i);
            }
            entry.tags.put(tag[0], array);
        }
    }

    /** A forward-encoded number and the bytes it took: {value, byte count}. */
    private static long[] readForward(BinaryReader reader) {
        long value = 0;
        int length = 0;
        while (true) {
            int b = reader.readByte() & 0xFF;
            length++;
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) != 0) {
                return new long[] {value, length};
            }
        }
    }
}

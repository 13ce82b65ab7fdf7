package app.document;

import app.render.BinaryReader;
import java.util.ArrayList;

/**
 * The first record of a KF8 index (the skeleton or fragment table): its INDX header, which tells
 * how many entry records follow it, and the TAGX table that says how each entry's tag values are
 * laid out. Numbers are big-endian.
 */
public final class IndexHeader {
    /** "INDX" read as a big-endian int. */
    public static final int INDX = 1229866072;
    /** "TAGX" read as a big-endian int. */
    public static final int TAGX = 1413564248;

    /** The entry records that follow this one. */
    public int recordCount;
    /** The entries of all those records together. */
    public int entryCount;
    /** How each entry's control bytes map to tags and values. */
    public TagTable tagTable;
    /** The code page the entries' strings are written in (65001 for UTF-8, else 1252). */
    public int stringTable;

    public IndexHeader(BinaryReader reader) {
        reader.requireTag(INDX);
        int headerLength = reader.readInt();
        // Skipped: a zero word, the index type, a generation word and the IDXT offset, which the
        // header record does not use.
        reader.skip(16);
        this.recordCount = reader.readInt();
        this.stringTable = reader.readInt();
        reader.skip(4); // language
        this.entryCount = reader.readInt();
        // The tag table follows the header.
        reader.stream.setPosition((long) headerLength);
        this.tagTable = new TagTable(reader);
    }

    /** The TAGX section: the count of control bytes each entry has, and the tags in order. */
    public static final class TagTable {
        public final int controlByteCount;
        public final ArrayList<Tag> tags = new ArrayList<>();

        public TagTable(BinaryReader reader) {
            reader.requireTag(TAGX);
            // The length counts the 12 bytes of tag, length and control byte count.
            int length = reader.readInt();
            this.controlByteCount = reader.readInt();
            for (int i = 12; i + 4 <= length; i += 4) {
                int tag = reader.readByte() & 0xFF;
                int valuesPerEntry = reader.readByte() & 0xFF;
                int mask = reader.readByte() & 0xFF;
                boolean endOfControlByte = (reader.readByte() & 0xFF) == 1;
                this.tags.add(new Tag(tag, valuesPerEntry, mask, endOfControlByte));
            }
        }
    }

    /**
     * One tag: its values come in groups of valuesPerEntry, and the bits of mask in the current
     * control byte give the number of groups. A tag marked endOfControlByte only moves on to the
     * next control byte.
     */
    public static final class Tag {
        public final int tag;
        public final int valuesPerEntry;
        public final int mask;
        public final boolean endOfControlByte;

        public Tag(int tag, int valuesPerEntry, int mask, boolean endOfControlByte) {
            this.tag = tag;
            this.valuesPerEntry = valuesPerEntry;
            this.mask = mask;
            this.endOfControlByte = endOfControlByte;
        }
    }
}

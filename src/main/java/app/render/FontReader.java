package app.render;

import java.util.LinkedHashMap;

/**
 * Reads an OpenType (sfnt) font file: its table directory (readDirectory) and its tables by tag.
 * seek points reader at the start of a table; readTable gives a table's bytes.
 */
public final class FontReader {
    private final byte[] data;
    public final Header header = new Header();
    /** The directory's tables by tag, in directory order. */
    public final LinkedHashMap<String, TableLabel> tables = new LinkedHashMap<String, TableLabel>();
    /** Reads the table last sought. */
    public BinaryReader reader;

    /** Reads the whole font from the stream; the caller closes the stream. */
    public FontReader(InputSource stream) {
        ByteSink copy = new ByteSink(0);
        byte[] buffer = new byte[8192];
        for (int n; (n = stream.read(buffer, 0, buffer.length)) > 0;) {
            copy.write(buffer, 0, n);
        }
        this.data = copy.toByteArray();
        this.reader = new BinaryReader(new ByteSink(this.data, false));
    }

    /** Reads the offset table and the table records that follow it. */
    public void readDirectory() {
        BinaryReader in = new BinaryReader(new ByteSink(this.data, false));
        this.header.sfntVersion = in.readInt();
        this.header.numTables = in.readUInt16();
        in.skip(6); // searchRange, entrySelector, rangeShift
        this.tables.clear();
        for (int i = 0; i < this.header.numTables; i++) {
            String tag = new String(in.readChars(4));
            TableLabel label = new TableLabel(tag, in.readInt(), in.readInt(), in.readInt());
            this.tables.put(tag, label);
        }
    }

    /** Whether the font has the table. */
    public boolean hasTable(String tag) {
        return this.tables.containsKey(tag);
    }

    /** Points reader at the start of the table; fails where the font has no such table. */
    public void seek(String tag) {
        TableLabel label = this.find(tag);
        this.reader = new BinaryReader(new ByteSink(this.data, label.offset, label.length, false));
    }

    /** The table's bytes; fails where the font has no such table. */
    public byte[] readTable(String tag) {
        TableLabel label = this.find(tag);
        byte[] table = new byte[label.length];
        System.arraycopy(this.data, label.offset, table, 0, label.length);
        return table;
    }

    private TableLabel find(String tag) {
        TableLabel label = this.tables.get(tag);
        if (label == null || label.offset < 0 || label.length < 0 || label.offset + label.length > this.data.length) {
            throw new IllegalStateException("The font has no valid '" + tag + "' table.");
        }
        return label;
    }

    /** The offset table: the sfnt version (0x00010000 TrueType outlines, 'OTTO' CFF) and table count. */
    public static final class Header {
        public int sfntVersion;
        public int numTables;
    }
}

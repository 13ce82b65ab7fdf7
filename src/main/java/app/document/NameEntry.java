package app.document;

import app.render.ByteReader;

/**
 * One entry of a NameTable2: the name, its id (group in the low 4 bits, entry index above), a
 * flags byte and an extra byte. Stored as NameTable2.write writes it: the name, then the id as a
 * short, flags and extra as bytes, and a reserved int.
 */
public final class NameEntry {
    public String name;
    public int id;
    public int flags;
    public int extra;

    public NameEntry() {
    }

    /** Reads the fields that follow the name, which the table has already read. */
    public NameEntry(String name, ByteReader reader) {
        this.name = name;
        this.id = reader.readShort() & 0xFFFF;
        this.flags = reader.readByte() & 0xFF;
        this.extra = reader.readByte() & 0xFF;
        // reserved, written as 0
        reader.readInt();
    }
}

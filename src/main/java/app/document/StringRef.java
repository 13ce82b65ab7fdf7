package app.document;

import app.render.ByteReader;

/**
 * One macro command descriptor (Mcd) of a Word binary file's customizations, as RecordParser reads
 * block 1: 24 bytes of which only the name's index into the string table (block 16) is kept. The
 * index is signed; RecordParser maps a negative or too large one to "".
 */
public final class StringRef {
    public final int index;

    public StringRef(ByteReader reader) {
        // Two reserved bytes and the index into the macro names.
        reader.skip(4);
        this.index = reader.readShort();
        // A reserved word and four reserved 32-bit values end the record.
        reader.skip(18);
    }
}

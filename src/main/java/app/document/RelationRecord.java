package app.document;

import app.render.ByteReader;

/**
 * One allocated command (Acd) of a Word binary file's customizations, as RecordParser reads block
 * 2: the index of its text in the string table (block 16, signed), then a word holding the command
 * it is based on (length, the low 15 bits) and an unused bit (isEmpty) that marks an entry with no
 * command.
 */
public final class RelationRecord {
    public final int index;
    public final int length;
    public final boolean isEmpty;

    public RelationRecord(ByteReader reader) {
        this.index = reader.readShort();
        int word = reader.readShort() & 0xFFFF;
        this.length = word & 0x7FFF;
        this.isEmpty = (word & 0x8000) != 0;
    }
}

package app.document;

import app.render.ByteReader;

/**
 * One key assignment (Kme) of a Word binary file's customizations, as RecordParser reads the
 * key map blocks 3 and 4: two reserved words, the first keystroke (code), the second keystroke
 * (modifiers, 0x00FF when there is none), the assignment kind (kt; RecordParser takes 0, 1 and 3) and
 * its 32-bit parameter (data).
 */
public final class RawKeyEntry {
    public final int code;
    public final int modifiers;
    public final int kind;
    public final int data;

    public RawKeyEntry(ByteReader reader) {
        reader.readShort();
        reader.readShort();
        this.code = reader.readShort() & 0xFFFF;
        this.modifiers = reader.readShort() & 0xFFFF;
        this.kind = reader.readShort() & 0xFFFF;
        this.data = reader.readInt();
    }
}

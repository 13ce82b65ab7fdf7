package app.document;

import app.render.ByteReader;
import app.render.CharsetInfo;
import java.nio.charset.StandardCharsets;

/**
 * Reads the records of a VBA project's "dir" stream: each is a 2-byte id, a 4-byte size and
 * that many bytes. Strings come twice, first in the project's code page (charset) and then as
 * UTF-16 in a record of their own id. The raw reads (readInt, readShort, readString) read
 * fields inside a record.
 */
public final class RecordReader2 {
    public final ByteReader input;
    /**
     * The project's code page, set once its record has been read; until then single bytes.
     */
    public CharsetInfo charset = CharsetInfo.singleByte();
    private int peeked = -1;

    public RecordReader2(ByteReader input) {
        this.input = input;
    }

    /**
     * The id of the next record, which is left unread.
     */
    public final short readRecordId() {
        if (peeked < 0) {
            peeked = input.readShort() & 0xFFFF;
        }
        return (short) peeked;
    }

    private int nextId() {
        int id = readRecordId() & 0xFFFF;
        peeked = -1;
        return id;
    }

    /**
     * A record holding one 4-byte value.
     */
    public final int readIntRecord() {
        nextId();
        int size = input.readInt();
        return size == 4 ? input.readInt() : readValue(size);
    }

    /**
     * A record holding one 2-byte value.
     */
    public final short readShortRecord() {
        nextId();
        int size = input.readInt();
        return size == 2 ? input.readShort() : (short) readValue(size);
    }

    private int readValue(int size) {
        byte[] bytes = input.readBytes(size);
        int value = 0;
        for (int i = Math.min(size, 4) - 1; i >= 0; i--) {
            value = value << 8 | bytes[i] & 0xFF;
        }
        return value;
    }

    /**
     * A record holding a string in the project's code page.
     */
    public final String readStringRecord() {
        nextId();
        int size = input.readInt();
        return charset.getString(input.readBytes(size));
    }

    /**
     * Skips the code-page record of a string and reads its UTF-16 record, whose id must be id.
     */
    public final String readUnicodeRecord(int id) {
        skip();
        int found = nextId();
        if (found != id) {
            throw new IllegalStateException("Unexpected VBA record " + found + " where " + id + " was expected.");
        }
        int size = input.readInt();
        return new String(input.readBytes(size), StandardCharsets.UTF_16LE);
    }

    /**
     * Skips a whole record.
     */
    public final void skip() {
        nextId();
        advance();
    }

    /**
     * Skips the rest of a record whose id has been read: its size and its bytes.
     */
    public final void advance() {
        int size = input.readInt();
        input.readBytes(size);
    }

    /**
     * A length-prefixed string in the project's code page, inside a record.
     */
    public final String readString() {
        int length = input.readInt();
        return charset.getString(input.readBytes(length));
    }

    public final int readInt() {
        return input.readInt();
    }

    public final short readShort() {
        return (short) (nextId());
    }

    public final int readUnsignedShort() {
        return nextId();
    }

    /**
     * Skips the 4-byte size of a record whose id has been read.
     */
    public final void skipHeader() {
        input.readInt();
    }
}

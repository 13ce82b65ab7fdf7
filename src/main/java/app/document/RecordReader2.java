package app.document;

import app.render.ByteReader;
import app.render.CharsetInfo;
import java.nio.charset.StandardCharsets;

/**
 * Reads the records of a VBA project's dir stream (once inflated). A record is a 16-bit id, a
 * 32-bit size and that many bytes, all little-endian; a string record is followed by a record
 * with the same text in UTF-16LE. RecordWriter2 writes the same forms.
 */
public final class RecordReader2 {
    private static final CharsetInfo UNICODE = CharsetInfo.fromCharset(StandardCharsets.UTF_16LE, 1200);

    public ByteReader input;
    /** Decodes the single-byte strings; the project's code page sets it once it is read. */
    public CharsetInfo charset;

    public RecordReader2(ByteReader input) {
        this.input = input;
        this.charset = CharsetInfo.getDefault();
    }

    public int readInt() {
        return input.readInt();
    }

    public short readShort() {
        return input.readShort();
    }

    /** The id of the next record, which is left unread. */
    public int readRecordId() {
        long start = input.stream.getPosition();
        int id = input.readShort() & 0xffff;
        input.stream.setPosition(start);
        return id;
    }

    /** Skips a record id (or another 16-bit value). */
    public void skip() {
        input.readShort();
    }

    /** Skips a 16-bit reserved value. */
    public void skipRecord() {
        input.readShort();
    }

    /** Skips the 32-bit size before a record's fields. */
    public void skipHeader() {
        input.readInt();
    }

    /** Skips the size and the body of a record whose id has been read. */
    public void advance() {
        int size = input.readInt();
        input.readBytes(size);
    }

    /** A 32-bit size, then that many bytes in the project's charset. */
    public String readString() {
        int size = input.readInt();
        return charset.decode(input.readBytes(size));
    }

    /** A record holding one 32-bit value: its id, its size (4) and the value. */
    public int readIntRecord() {
        input.readShort();
        input.readInt();
        return input.readInt();
    }

    /** A record holding one 16-bit value: its id, its size (2) and the value. */
    public short readShortRecord() {
        input.readShort();
        input.readInt();
        return input.readShort();
    }

    /** A record holding one string in the project's charset. */
    public String readStringRecord() {
        input.readShort();
        return readString();
    }

    /**
     * A string record followed by its UTF-16LE twin under unicodeId; the twin's text where it is
     * present, else the single-byte text.
     */
    public String readUnicodeRecord(int unicodeId) {
        String text = readStringRecord();
        if (readRecordId() == unicodeId) {
            input.readShort();
            int size = input.readInt();
            text = UNICODE.decode(input.readBytes(size));
        }
        return text;
    }
}

package app.render;

/**
 * Reads big-endian numbers (as PICT, TrueType and Mobipocket files store them) from an InputSource.
 */
public final class BinaryReader {
    public final ByteReader input;
    public final InputSource stream;
    private final byte[] scratch = new byte[8];

    public BinaryReader(InputSource stream) {
        this.input = new ByteReader(stream);
        this.stream = stream;
    }

    private byte[] fill(int count) {
        input.readFully(scratch, 0, count);
        return scratch;
    }

    public byte readByte() {
        return input.readByte();
    }

    public byte readInt8() {
        return input.readByte();
    }

    public byte[] readBytes(int count) {
        return input.readBytes(count);
    }

    /** Reads count single-byte characters (Latin-1). */
    public char[] readChars(int count) {
        byte[] bytes = input.readBytes(count);
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }

    public short readShort() {
        byte[] b = fill(2);
        return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }

    /** A 16-bit word; callers mask it to read it unsigned. */
    public short readWord() {
        return readShort();
    }

    public int readInt() {
        byte[] b = fill(4);
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    /** A 32-bit unsigned value in an int; callers mask it with 0xffffffffL. */
    public int readUInt32() {
        return readInt();
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    /** A signed 16-bit value, as readShort. */
    public short readInt16() {
        return readShort();
    }

    /** An unsigned 16-bit value. */
    public int readUInt16() {
        return readShort() & 0xFFFF;
    }

    /** Moves past count bytes; fails where the stream ends first. */
    public void skip(int count) {
        input.skip(count);
    }

    /** The length of the stream, in bytes. */
    public int getSize() {
        return (int) stream.getLength();
    }

    /** Reads a 32-bit tag (four ASCII letters, big-endian) and fails unless it is the expected one. */
    public void requireTag(int expected) {
        int tag = readInt();
        if (tag != expected) {
            throw new IllegalStateException("Unexpected block tag.");
        }
    }
}

package app.render;

/**
 * Reads big-endian numbers (as PICT and TrueType store them) from an InputSource.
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
}

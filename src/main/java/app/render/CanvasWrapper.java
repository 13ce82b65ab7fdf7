package app.render;

/**
 * Writes binary values to a stream in little-endian order: bytes, 16- and 32-bit integers.
 * buffer is the scratch array the values are put together in before they are written.
 */
public class CanvasWrapper {
    public final InputSource stream;
    public final byte[] buffer = new byte[16];
    /** The character set of the writer; BinaryRecordWriter sets the default one. */
    public CharsetInfo charset;

    public CanvasWrapper(InputSource stream) {
        this.stream = stream;
    }

    /** Flushes the underlying stream. */
    public void flush() {
        stream.flush();
    }

    public void writeBytes(byte[] data) {
        stream.write(data, 0, data.length);
    }

    public void writeByte(byte value) {
        buffer[0] = value;
        stream.write(buffer, 0, 1);
    }

    public void writeShort(short value) {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        stream.write(buffer, 0, 2);
    }

    public void writeInt(int value) {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) (value >> 16);
        buffer[3] = (byte) (value >> 24);
        stream.write(buffer, 0, 4);
    }

    public void writeLong(long value) {
        for (int i = 0; i < 8; i++) {
            buffer[i] = (byte) (value >> (8 * i));
        }
        stream.write(buffer, 0, 8);
    }

    /** Writes the string's bytes in the writer's character set (UTF-8 when none is set), unprefixed. */
    public void write(String value) {
        byte[] data = charset != null ? charset.getBytes(value)
                : value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        stream.write(data, 0, data.length);
    }
}

package app.render;

/**
 * Writes numbers in little-endian order, and raw bytes, to an underlying stream.
 */
public class BinaryWriter {
    public InputSource baseStream;

    public BinaryWriter(InputSource baseStream) {
        this.baseStream = baseStream;
    }

    public final void writeByte(byte value) {
        baseStream.write(new byte[] {value}, 0, 1);
    }

    public final void writeShort(short value) {
        baseStream.write(new byte[] {(byte) value, (byte) (value >> 8)}, 0, 2);
    }

    public final void writeInt(int value) {
        baseStream.write(new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)}, 0, 4);
    }
}

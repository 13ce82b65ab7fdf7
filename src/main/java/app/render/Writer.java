package app.render;

import java.io.ByteArrayOutputStream;

/** Writes big-endian binary data, as font tables store it. */
public class Writer {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public final void writeByte(int value) {
        out.write(value);
    }

    public final void writeUShort(int value) {
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    public final void writeShort(short value) {
        writeUShort(value);
    }

    public final void writeInt(int value) {
        out.write(value >>> 24);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    public final void writeBytes(byte[] data) {
        out.write(data, 0, data.length);
    }

    public final int size() {
        return out.size();
    }

    public final byte[] toByteArray() {
        return out.toByteArray();
    }
}

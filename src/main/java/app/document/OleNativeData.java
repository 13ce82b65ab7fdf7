package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;

/**
 * The \u0001Ole10Native stream of an OLE 1.0 embedding: the native data of the object, after
 * its 32-bit length.
 */
public final class OleNativeData extends SerializableBlock {
    public byte[] data;

    public OleNativeData() {
    }

    /** Reads the length and as much of the data as the stream holds. */
    public OleNativeData(ByteReader reader) {
        int size = reader.readInt();
        this.data = reader.readBytes((int) Math.max(0, Math.min(size & 0xFFFFFFFFL, reader.remaining())));
    }

    @Override
    public final void writeBody(CanvasWrapper writer) {
        byte[] bytes = this.data != null ? this.data : new byte[0];
        writer.writeInt(bytes.length);
        writer.writeBytes(bytes);
    }

    @Override
    public final String getName() {
        return "\u0001Ole10Native";
    }
}

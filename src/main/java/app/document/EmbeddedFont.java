package app.document;

import app.render.ImageCodec;
import app.render.ByteArrayData;
import app.render.ByteScrambler;
import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.CompressionEngine;

/**
 * Font data with its flags and face index.
 */
public final class EmbeddedFont {

    public int flags;

    public int faceIndex;

    public byte[] data;

    public boolean compressed;

    /**
     * The font data is required.
     */
    public EmbeddedFont(byte[] data, int flag, int faceIndex, boolean compressed) {
        if (data == null) {
            throw new NullPointerException("fontData");
        }
        this.data = data;
        this.faceIndex = faceIndex;
        this.flags = flag;
        this.compressed = compressed;
    }

    /**
     * Returns this unchanged when flags is 0. Otherwise it builds a new blob: a header, the
     * compressed data, then the payload. The result has flags 0, so subsetting it again returns it
     * as is.
     */
    public final EmbeddedFont subset(String tableTags) {
        if (this.data == null) {
            return null;
        }
        if (this.flags == 0) {
            return this;
        }

        CompressionEngine fx = new CompressionEngine();
        byte[] data = this.data;
        boolean compressed = this.compressed;
        ByteSink memory = new ByteSink(0);
        byte[] headerBytes;

        try {
            int length = data.length;
            byte[] payload;
            int headerFlags;

            // Data below 4194304 bytes is encoded, larger data is copied and scrambled.
            if (length < 4194304) {
                payload = ImageCodec.encode(data);
                headerFlags = 4;
            } else {
                payload = new byte[length];
                System.arraycopy(data, 0, payload, 0, length);
                ByteScrambler.scramble(payload);
                headerFlags = 268435456;
            }

            if (payload == null) {
                headerBytes = null;
            } else {
                if (compressed) {
                    // The low bit records that the source was compressed.
                    headerFlags |= 1;
                }

                CanvasWrapper output = new CanvasWrapper(memory);
                int originalSize = fx.compress(output, fx.prepare(new ByteArrayData(data), tableTags), new byte[0]);
                // The header is written after compressing because its first field needs the
                // compressed size. Restoring the position then places the payload after the
                // compressed data.
                long currentPos = output.stream.position();

                output.stream.seek(0L);
                // Sizes add as unsigned values; for example, 1000 compressed bytes plus a 300-byte
                // payload gives 1300.
                output.writeInt((int) ((originalSize & 0xFFFFFFFFL) + payload.length));
                output.writeInt(payload.length);
                output.writeInt(0x20002);
                output.writeInt(headerFlags);
                output.stream.seek(currentPos);
                output.stream.write(payload, 0, payload.length);
                headerBytes = memory.toByteArray();
            }
        } finally {
            // The buffer is closed even if encoding or compression throws.
            memory.close();
        }

        if (headerBytes == null) {
            return null;
        }
        
        return new EmbeddedFont(headerBytes, 0, this.faceIndex, this.compressed);
    }

}

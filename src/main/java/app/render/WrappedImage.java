package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * An image part stored gzip-compressed, as compressed metafiles (.emz, .wmz) are: the part's bytes
 * start with the gzip signature 1F 8B and the deflate method 08, and the image is what they unpack
 * to.
 */
public final class WrappedImage {
    private final InputSource source;
    private byte[] data;

    public WrappedImage(InputSource source) {
        this.source = source;
    }

    /** True when the first count bytes read from a part are the start of a gzip stream. */
    public static boolean hasSignature(byte[] signature, int count) {
        return count >= 3 && (signature[0] & 0xFF) == 0x1F && (signature[1] & 0xFF) == 0x8B
                && signature[2] == 0x08;
    }

    /** The unpacked image, read from the source's position once and then kept. */
    public byte[] getData() {
        if (data == null) {
            try (GZIPInputStream in = new GZIPInputStream(new SourceStream(source))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException("The compressed image is damaged.", e);
            }
        }
        return data;
    }

    /** The source read as a java.io stream; closing it leaves the source open. */
    private static final class SourceStream extends InputStream {
        private final InputSource source;

        SourceStream(InputSource source) {
            this.source = source;
        }

        @Override
        public int read() {
            return source.readByte();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            if (count == 0) {
                return 0;
            }
            int n = source.read(buffer, offset, count);
            return n > 0 ? n : -1;
        }
    }
}

package app.document;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses picture and metafile data with zlib deflate, as drawing records store it.
 */
public final class ByteCompressor {
    private ByteCompressor() {
    }

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try {
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
            byte[] buffer = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }
}

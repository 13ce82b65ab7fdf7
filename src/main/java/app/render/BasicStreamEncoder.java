package app.render;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses PDF stream data with zlib, the FlateDecode filter.
 */
public final class BasicStreamEncoder implements StreamEncoder {
    @Override
    public byte[] encode(byte[] data) {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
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

    @Override
    public String getFilterName() {
        return "/FlateDecode";
    }
}

package app.render;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates deflate-compressed bytes, with or without the zlib header, from a stream's current
 * position to its end.
 */
public final class Inflater2 {
    private Inflater2() {
    }

    public static ByteSink inflate(ByteSink input) {
        return inflate((InputSource) input);
    }

    /** The inflated bytes, in a new stream positioned at its start. */
    public static ByteSink inflate(InputSource input) {
        byte[] compressed = new ByteReader(input).readToEnd();
        boolean zlib = compressed.length >= 2 && (compressed[0] & 0x0F) == 8
            && ((compressed[0] & 0xFF) << 8 | (compressed[1] & 0xFF)) % 31 == 0;
        Inflater inflater = new Inflater(!zlib);
        ByteSink output = new ByteSink(compressed.length * 3);
        try {
            inflater.setInput(compressed);
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                output.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalStateException("Corrupt deflate data: " + e.getMessage(), e);
        } finally {
            inflater.end();
        }
        output.setPosition(0L);
        return output;
    }
}

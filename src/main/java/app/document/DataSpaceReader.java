package app.document;

import app.render.ByteReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the structures of the data-space streams of an encrypted compound file.
 */
public final class DataSpaceReader {
    private DataSpaceReader() {
    }

    /**
     * Reads a length-prefixed UTF-16LE string. The length counts bytes, and the text is padded to
     * a multiple of four bytes.
     */
    public static String readString(ByteReader reader) {
        int length = reader.readInt();
        if (length < 0 || (length & 1) != 0) {
            throw new IllegalStateException("Invalid string length.");
        }
        byte[] bytes = reader.readBytes(length);
        int padding = (4 - (length % 4)) % 4;
        if (padding > 0) {
            reader.readBytes(padding);
        }
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    /**
     * Skips the reader, updater and writer versions (a major and a minor 16-bit number each).
     */
    public static void skipVersion(ByteReader reader) {
        for (int i = 0; i < 6; i++) {
            reader.readShort();
        }
    }
}

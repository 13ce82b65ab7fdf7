package app.render;

import java.nio.charset.StandardCharsets;

/**
 * The text of a stored part (a custom XML part's bytes): UTF-16 when it starts with a UTF-16
 * byte order mark, UTF-8 otherwise; the mark itself is dropped.
 */
public final class ContentDecoder {
    private ContentDecoder() {
    }

    public static String decode(byte[] data) {
        if (data == null) {
            return null;
        }
        int n = data.length;
        if (n >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            return new String(data, 2, n - 2, StandardCharsets.UTF_16LE);
        }
        if (n >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            return new String(data, 2, n - 2, StandardCharsets.UTF_16BE);
        }
        if (n >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
            return new String(data, 3, n - 3, StandardCharsets.UTF_8);
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

package app.render;

/**
 * The text of a stream read from its current position to the end in the given charset; with
 * detectBom a UTF-8 or UTF-16 byte order mark picks the charset instead and is dropped.
 */
public class StreamReader2 extends TextSource {
    public StreamReader2(InputSource stream, CharsetInfo charset, boolean detectBom) {
        super(read(stream, charset, detectBom));
    }

    private static String read(InputSource stream, CharsetInfo charset, boolean detectBom) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        if (detectBom) {
            if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
                return new String(data, 3, data.length - 3, java.nio.charset.StandardCharsets.UTF_8);
            }
            if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
                return new String(data, 2, data.length - 2, java.nio.charset.StandardCharsets.UTF_16LE);
            }
            if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
                return new String(data, 2, data.length - 2, java.nio.charset.StandardCharsets.UTF_16BE);
            }
        }
        return charset.getString(data, 0, data.length);
    }
}

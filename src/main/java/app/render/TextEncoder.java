package app.render;

import java.io.ByteArrayOutputStream;

/**
 * Encodes text to bytes: one byte a char for chars below 256 (Latin-1), and each other char as
 * UTF-8 when multiByte is set, or '?' when it is not.
 */
public class TextEncoder {
    public final boolean multiByte;

    public TextEncoder(boolean multiByte) {
        this.multiByte = multiByte;
    }

    public final byte[] getBytes(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp < 256) {
                out.write(cp);
            } else if (multiByte) {
                byte[] utf8 = new String(Character.toChars(cp)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                out.write(utf8, 0, utf8.length);
            } else {
                out.write('?');
            }
        }
        return out.toByteArray();
    }
}

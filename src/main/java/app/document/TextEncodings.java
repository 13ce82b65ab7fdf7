package app.document;

import app.render.CharsetInfo;
import app.render.CodePages;
import app.render.Utf16LeCodec;

/**
 * The two encodings of strings in the binary formats: UTF-16 little endian without a byte order
 * mark, or the ANSI code page 1252.
 */
public final class TextEncodings {
    private TextEncodings() {
    }

    public static CharsetInfo select(boolean unicode) {
        return unicode ? new Utf16LeCodec(false) : CodePages.forCodePage(1252);
    }
}

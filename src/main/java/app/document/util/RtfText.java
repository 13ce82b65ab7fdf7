package app.document.util;

import app.document.RtfParser;
import app.document.RtfToken;
import app.render.CharsetInfo;
import app.render.MemoryStream;
import java.nio.charset.StandardCharsets;

/** Text written in RTF's escaped form, read back as plain text. */
public final class RtfText {
    private RtfText() {
    }

    /**
     * The plain text of RTF-escaped text: hex bytes decode in the given charset (the parser's
     * Windows-1252 when null), Unicode control words give their character (their fallback is
     * skipped), and escaped braces, backslashes, tabs and other special characters give theirs.
     * Other control words and group braces give nothing.
     */
    public static String unescape(CharsetInfo charset, String text) {
        RtfParser parser = new RtfParser(new MemoryStream(text.getBytes(StandardCharsets.ISO_8859_1)));
        if (charset != null) {
            parser.charset = charset;
        }
        StringBuilder result = new StringBuilder();
        while (true) {
            parser.processNext();
            RtfToken token = parser.current;
            if (token.type == RtfToken.END) {
                return result.toString();
            }
            if (token.type == RtfToken.TEXT) {
                result.append(token.getText());
            }
        }
    }
}

package app.render;

/** XML helpers: escaping and writer creation. */
public final class XmlUtil {
    private XmlUtil() {
    }

    /** Escapes text content. */
    public static String escape(String text) {
        return escape(text, false);
    }

    /** Escapes text; attribute mode also escapes quotes and the white space that normalization would change. */
    public static String escape(String text, boolean attribute) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String replacement;
            switch (c) {
                case '&':
                    replacement = "&amp;";
                    break;
                case '<':
                    replacement = "&lt;";
                    break;
                case '>':
                    replacement = "&gt;";
                    break;
                case '"':
                    replacement = attribute ? "&quot;" : null;
                    break;
                case '\t':
                    replacement = attribute ? "&#x9;" : null;
                    break;
                case '\n':
                    replacement = attribute ? "&#xA;" : null;
                    break;
                case '\r':
                    replacement = "&#xD;";
                    break;
                default:
                    replacement = null;
            }
            if (replacement != null) {
                if (sb == null) {
                    sb = new StringBuilder(text.length() + 16);
                    sb.append(text, 0, i);
                }
                sb.append(replacement);
            } else if (sb != null) {
                sb.append(c);
            }
        }
        return sb == null ? text : sb.toString();
    }

    /** The writer XmlWriter writes its markup through, over the stream in the given encoding. */
    public static IndentingWriter createWriter(InputSource stream, CharsetInfo encodingInfo) {
        return new IndentingWriter(stream, encodingInfo);
    }

    /** The XML declaration at the stream's start, read without moving the stream. */
    public static XmlProlog readProlog(InputSource input) {
        return XmlProlog.read(input);
    }
}

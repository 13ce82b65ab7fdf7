package app.document;

import app.render.XmlWriter;

/** Text checks for values written into XML parts. */
final class XmlText {

    private XmlText() {
    }

    /** The text without the code points XML 1.0 does not allow; null stays null. */
    static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int next = i + Character.charCount(cp);
            if (!XmlWriter.isXmlChar(cp)) {
                if (sb == null) {
                    sb = new StringBuilder(text.length());
                    sb.append(text, 0, i);
                }
            } else if (sb != null) {
                sb.append(text, i, next);
            }
            i = next;
        }
        return sb == null ? text : sb.toString();
    }
}

package app.render;

/**
 * XPath handling for the data bindings of content controls (w:dataBinding, ECMA-376 Part 1,
 * 17.5.2.6), as OoxmlSaveVisitor writes them for an ISO 29500 save.
 */
public final class XmlBinding {

    private XmlBinding() {
    }

    /**
     * The XPath in its compact form: whitespace outside string literals is dropped (XPath 1.0,
     * 3.7: whitespace between tokens carries no meaning there), literals are kept as written.
     * A null path gives "".
     */
    public static String normalize(String xpath) {
        if (xpath == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(xpath.length());
        char quote = 0;
        for (int i = 0; i < xpath.length(); i++) {
            char c = xpath.charAt(i);
            if (quote != 0) {
                result.append(c);
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                result.append(c);
            } else if (!Character.isWhitespace(c)) {
                result.append(c);
            } else if (needsSpace(result, xpath, i)) {
                // Operator names (and, or, div, mod) keep one space from the names beside them.
                result.append(' ');
            }
        }
        return result.toString();
    }

    private static boolean needsSpace(StringBuilder before, String xpath, int index) {
        if (before.length() == 0 || before.charAt(before.length() - 1) == ' ') {
            return false;
        }
        int next = index + 1;
        while (next < xpath.length() && Character.isWhitespace(xpath.charAt(next))) {
            next++;
        }
        if (next >= xpath.length()) {
            return false;
        }
        return isNameChar(before.charAt(before.length() - 1)) && isNameChar(xpath.charAt(next));
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':';
    }
}

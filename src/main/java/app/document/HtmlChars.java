package app.document;

/**
 * Character classes of the HTML syntax.
 */
public final class HtmlChars {
    private HtmlChars() {
    }

    /**
     * HTML whitespace: space, tab, line feed, form feed and carriage return.
     */
    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r';
    }
}

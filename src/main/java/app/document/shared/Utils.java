package app.document.shared;

/**
 * Character tests of the plain-text markup reader.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * True for the white space that belongs to a list marker: the space or tab that must follow
     * "-", "*", "+" or "1." for the line to be a list item.
     */
    public static boolean isAttachedChar(char c) {
        return c == ' ' || c == '\t';
    }
}

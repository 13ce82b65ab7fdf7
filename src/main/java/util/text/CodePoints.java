package util.text;

/**
 * Code point helpers for UTF-16 text.
 */
public final class CodePoints {
    private CodePoints() {
    }

    /** The code point of a surrogate pair. */
    public static int toCodePoint(char high, char low) {
        return Character.toCodePoint(high, low);
    }
}

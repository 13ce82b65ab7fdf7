package app.text;

/** Character classes of UTF-16 text. */
public final class TextChars {
    private TextChars() {
    }

    /** Whether the unit starts a surrogate pair (a high surrogate). */
    public static boolean isPairStart(int unit) {
        return unit >= 0xD800 && unit <= 0xDBFF;
    }

    /** Whether the unit ends a surrogate pair (a low surrogate). */
    public static boolean isPairEnd(int unit) {
        return unit >= 0xDC00 && unit <= 0xDFFF;
    }
}

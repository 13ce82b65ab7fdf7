package support.text;

/**
 * Character helpers for UTF-16 text.
 */
public final class CharUtil {
    private CharUtil() {
    }

    /** The text of one code point: one char, or a surrogate pair. */
    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static boolean isLowSurrogate(char ch) {
        return Character.isLowSurrogate(ch);
    }

    /** The code point at index, joining a surrogate pair that starts there. */
    public static int codePointAt(CharSequence text, int index) {
        return Character.codePointAt(text, index);
    }
}

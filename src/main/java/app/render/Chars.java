package app.render;

/**
 * Character classes used when text is scanned.
 */
public final class Chars {
    private Chars() {
    }

    /** White space, including the no-break and other Unicode space characters. */
    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}

package app.document;

/**
 * Control characters that stand for structure in document text.
 */
public final class ControlChars {
    /** A line break within a paragraph. */
    public static final char LINE_BREAK = '\u000b';
    /** The separator between a field's code and its result. */
    public static final char SEPARATOR = '\u0014';

    private ControlChars() {
    }
}

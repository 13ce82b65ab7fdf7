package app.document;

/**
 * Control characters of document text as strings, the form the text builders insert and search
 * for (ControlChars holds some of them as chars): a page break is a form feed, a column break
 * U+000E and a line break within a paragraph U+000B (TextFactory's w:br types), a paragraph ends
 * with a carriage return.
 */
public final class Flags3 {
    /** A no-break space. */
    public static final String NBSP = "\u00a0";
    /** A page break (w:br type page). */
    public static final String PAGE_BREAK = "\f";
    /** A column break (w:br type column). */
    public static final String COLUMN_BREAK = "\u000e";
    /** A line break within a paragraph (w:br). */
    public static final String LINE_BREAK = String.valueOf(ControlChars.LINE_BREAK);
    /** The end of a paragraph. */
    public static final String PARAGRAPH_BREAK = "\r";
    /** A line feed. */
    public static final String LINE_FEED = "\n";

    private Flags3() {
    }
}

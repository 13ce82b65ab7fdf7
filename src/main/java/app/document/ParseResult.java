package app.document;

/**
 * One line read by the plain-text block parser: its kind (1 text, 2 end of input, 3 blank, or a
 * list or rule kind), the text after the indent and where that text starts.
 */
public final class ParseResult {
    public final int kind;
    public final String text;
    public final int start;
    /** The line ended with a form feed (a page break). */
    public boolean hasFormFeed;
    /** The list numbering that the line starts with, if any. */
    public NumberingFormat format;

    public ParseResult(int kind) {
        this(null, 0, kind);
    }

    public ParseResult(String text, int start, int kind) {
        this.text = text;
        this.start = start;
        this.kind = kind;
    }
}

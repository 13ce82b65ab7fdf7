package app.document;

/**
 * One kind of line the text-format scorer looks for (FormatDetector): matches tests the current
 * line of a LineReader and sets score to the number of marks found; weight says how strongly a
 * match speaks for the format, and result is what the line is recorded as in the reader's matches.
 */
public abstract class LineRule {
    /** The marks the last match found; 0 before a match. */
    public int score;

    public abstract boolean matches(LineReader lines);

    public abstract int weight();

    /** The kind of line this rule recognizes, kept in LineReader.matches. */
    public Object result() {
        return this;
    }
}

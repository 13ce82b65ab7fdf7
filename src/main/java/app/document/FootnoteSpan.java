package app.document;

/**
 * The text positions a footnote's text runs between, and the note's id.
 */
public final class FootnoteSpan {
    public final int start;
    public final int end;
    public final int noteId;

    public FootnoteSpan(int start, int end, int noteId) {
        this.start = start;
        this.end = end;
        this.noteId = noteId;
    }

    public final int length() {
        return this.end - this.start;
    }
}

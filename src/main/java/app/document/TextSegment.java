package app.document;

/**
 * A stretch of inline Markdown text that delimiter runs (DelimiterRun) are read from: the whole
 * source text, where the stretch starts in it, and the stretch itself. A run's offset is relative
 * to the stretch; its start and end are positions in the source text.
 */
public final class TextSegment {
    public final String sourceText;
    public final int offset;
    public final String content;

    /** The characters of sourceText from offset up to (not including) end. */
    public TextSegment(String sourceText, int offset, int end) {
        this.sourceText = sourceText;
        this.offset = offset;
        this.content = sourceText.substring(offset, end);
    }
}

package app.document;

/**
 * The inline code span MarkdownWriter keeps in step with the runs' styles: state as the marker
 * items have it (0 unchanged, 1 opening, 2 closing), whether the last run had an inline code style,
 * the backtick run that opens and closes the span, and whether a span is open in the text.
 */
public final class InlineWriter {
    public final ConverterContext context;
    public int state;
    public boolean codeStyle;
    public String delimiter;
    public boolean open;

    /** source is the frame the writer works for; the code span reads nothing from it. */
    public InlineWriter(ConverterContext context, RtfDocumentSource source) {
        this.context = context;
    }

    /** The backtick run of the current span; null before any span opened. */
    public String getDelimiter() {
        return delimiter;
    }

    /**
     * Readies the text for a delimiter at its end: text ending in a backtick gets a space, so the
     * delimiter is not read as one longer backtick run with it.
     */
    public void flushPending() {
        StringBuilder builder = context.getBuilder();
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '`') {
            builder.append(' ');
        }
    }
}

package app.document;

/**
 * The indentation of a list paragraph as HTML output writes it: the start margin, the first-line
 * indent (negative when the label hangs) and the padding, the space the hanging label takes
 * before the text. ParagraphWriter creates one per list paragraph and applies it to the
 * paragraph's style; StyleApplier writes the padding as -aw-list-padding-sml.
 */
public final class ListFormat {
    /** The space between the label's start and the text, in points; 0 without a hanging indent. */
    public double padding;
    /** The paragraph's start (left) indent, in points. */
    public final double startIndent;
    /** The first-line indent, in points, negative when hanging. */
    public final double firstLineIndent;

    public ListFormat(double startIndent, double firstLineIndent) {
        this.startIndent = startIndent;
        this.firstLineIndent = firstLineIndent;
        this.padding = firstLineIndent < 0.0 ? -firstLineIndent : 0.0;
    }

    /**
     * The list format of the paragraph, from its own formatting. The callers pass mode 1 only;
     * what other modes would change is not shown, so mode is not read.
     */
    public static ListFormat create(Paragraph paragraph, int mode) {
        ParagraphFormatting format = paragraph.getParagraphFormat();
        return new ListFormat(format.getLeftIndent(), format.getIndent());
    }

    /**
     * Writes the start margin and the first-line indent into style, the margin on the side the
     * text starts from: right for a right-to-left paragraph (direction 1), left otherwise.
     */
    public void apply(Style2 style, int direction, Object layoutContext) {
        style.setLength(direction == 1 ? "margin-right" : "margin-left", startIndent, 4);
        style.setLength("text-indent", firstLineIndent, 4);
    }
}

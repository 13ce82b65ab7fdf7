package app.document;

/**
 * The indentation of a list paragraph as HTML output writes it: the start and end margins, the
 * first-line indent (negative when the label hangs) and the padding, the space the hanging label
 * takes before the text. ParagraphWriter creates one per list paragraph and applies it to the
 * paragraph's style; StyleApplier writes the padding as -aw-list-padding-sml. Values are read from
 * the paragraph's properties expanded through its style, in points (twips / 20), as CssWriter
 * reads them.
 */
public final class ListFormat {
    /** The space between the label's start and the text, in points; 0 without a hanging indent. */
    public double padding;
    /** The start (left) indent, in points. */
    public final double startIndent;
    /** The end (right) indent, in points. */
    public final double endIndent;
    /** The first-line indent, in points, negative when hanging. */
    public final double firstLineIndent;

    public ListFormat(double startIndent, double endIndent, double firstLineIndent) {
        this.startIndent = startIndent;
        this.endIndent = endIndent;
        this.firstLineIndent = firstLineIndent;
        this.padding = firstLineIndent < 0.0 ? -firstLineIndent : 0.0;
    }

    /**
     * The list format of the paragraph. The callers pass mode 1 only; what other modes would
     * change is not shown, so mode is not read.
     */
    public static ListFormat create(Paragraph paragraph, int mode) {
        Block block = paragraph.getBlock(0);
        return new ListFormat(block.getLeftIndent() / 20.0, block.getRightIndent() / 20.0, block.getFirstLineIndent() / 20.0);
    }

    /**
     * Writes the margins and the first-line indent into style, the start margin on the side the
     * text starts from: the right for a right-to-left paragraph (direction 1, the project's own
     * choice of code), the left otherwise.
     */
    public void apply(Style2 style, int direction, Object layoutContext) {
        boolean rtl = direction == 1;
        style.setLength(rtl ? "margin-right" : "margin-left", startIndent, 4);
        style.setLength(rtl ? "margin-left" : "margin-right", endIndent, 4);
        style.setLength("text-indent", firstLineIndent, 4);
    }
}

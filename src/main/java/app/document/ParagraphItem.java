package app.document;

/**
 * A paragraph of a text block as LayoutMeasurer hands it to the line walker, one per paragraph in
 * order.
 */
public final class ParagraphItem {
    public final Paragraph paragraph;

    public ParagraphItem(Paragraph paragraph) {
        this.paragraph = paragraph;
    }
}

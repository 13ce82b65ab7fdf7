package app.document;

/**
 * Writes the text direction of the element a writer has just opened in HTML export: a paragraph's
 * block (ParagraphWriter) and the div that wraps a table (TableHandler). A right-to-left paragraph
 * (bidi) gets dir="rtl" on its element; the wrapper div of a bidi table gets dir="rtl" and the
 * direction: rtl style, so the table's columns run from the right. context is the HTML writer
 * context both writers share.
 */
public final class StyleApplier2 {
    public final DocumentContext2 context;

    public StyleApplier2(DocumentContext2 context) {
        this.context = context;
    }

    /**
     * Puts the paragraph's direction on the element just opened for it. The block's node is taken
     * as the caller passes it; the direction is read from the paragraph's own formatting.
     */
    public final void apply(Paragraph paragraph, Node2 node) {
        if (paragraph.getParagraphFormat().isBidi()) {
            ((DocumentWriter2) this.context).htmlWriter.writeAttribute("dir", "rtl");
        }
    }

    /**
     * Styles the div just opened around table: right to left when bidi (the table's first row
     * says so), left as it is otherwise.
     */
    public final void writeWrapperStyle(Pass2 table, boolean bidi) {
        if (!bidi) {
            return;
        }
        DocumentWriter2 writer = (DocumentWriter2) this.context;
        writer.htmlWriter.writeAttribute("dir", "rtl");
        Style2 style = new Style2();
        style.setProperty("direction", "rtl");
        writer.styleWriter.writeStyle(style);
    }
}

package app.document;

/**
 * A footnote or endnote separator, continuation separator or continuation notice: a w:footnote or
 * w:endnote element with a w:type (ECMA-376 Part 1, 17.11.23). Its paragraphs are drawn between the
 * main text and the notes rather than numbered as a note. noteType is the separator type of
 * SeparatorTypes (0-2 footnote, 3-5 endnote), under which the document keeps it; the story it holds
 * is numbered twelve above that, as SeparatorStory's story types 12-17.
 */
public final class NoteSeparator extends InlineNodeBase {
    public int noteType;

    public NoteSeparator(BaseNode2 document, int noteType) {
        super(document, noteType + 12);
        this.noteType = noteType;
    }

    /** Node type 20, a footnote: the same w:footnote or w:endnote element with a separator type. */
    @Override
    public int getNodeType() {
        return 20;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return this.acceptChildren(visitor);
    }

    /** A visitor has no start or end of its own for a separator: its children are visited. */
    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return 0;
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return 0;
    }

    /** Writes the separator's paragraphs and tables with the exporter, into its current writer. */
    public void writeContent(DocxExporter exporter) {
        for (Node2 child = this.firstChild; child != null; child = child.nextSibling) {
            if (!child.accept(exporter)) {
                return;
            }
        }
    }
}

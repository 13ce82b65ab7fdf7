package app.document;

import java.util.ArrayList;

/**
 * Takes note of the formatting DocumentLayoutVisitor meets while it normalises a document: the
 * document, the numbered paragraphs (list items, Paragraph.isListItem) and the tables, in document order. Each
 * visitDocument starts a new record.
 */
public final class FormattingVisitor {

    public Document2 document;
    public final ArrayList<Paragraph> numberedParagraphs = new ArrayList<>();
    public final ArrayList<TableBlock> tables = new ArrayList<>();

    public void visitDocument(Document2 root) {
        this.document = root;
        this.numberedParagraphs.clear();
        this.tables.clear();
    }

    /** Notes the paragraph when it is numbered. */
    public void visitNumbering(Paragraph paragraph) {
        if (paragraph.isListItem()) {
            this.numberedParagraphs.add(paragraph);
        }
    }

    public void visitTable(TableBlock table) {
        this.tables.add(table);
    }
}

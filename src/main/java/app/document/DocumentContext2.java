package app.document;

/**
 * The HTML export as its part writers hold it (ParagraphWriter, TableHandler, ListStructureWriter,
 * FormFieldWriter, CommentIndex): a visitor over the document being written, with the document and
 * the save options. The part writers are handed the DocumentWriter2 that walks the document.
 */
public abstract class DocumentContext2 extends DocumentVisitor {
    public Document2 document;
    public HtmlSaveOptions options;

    protected DocumentContext2(Document2 document, HtmlSaveOptions options) {
        this.document = document;
        this.options = options;
    }
}

package app.document;

/**
 * Reads paragraph content into a paragraph the body reader has just opened (the current node):
 * the element the reader stands on is read as the paragraph's content, a run becoming Text2 nodes
 * whose properties start from the paragraph mark's run properties. DocxBodyReader calls it
 * for a paragraph it opens itself (beginContainer, a numbering picture bullet through
 * Readers.paragraphMark) and closes the paragraph afterwards.
 */
public final class ParagraphMarkReader {

    private ParagraphMarkReader() {
    }

    /**
     * Reads the element the reader is on as content of the current paragraph; runProperties are
     * the properties its runs start from (each run copies them before its own w:rPr).
     */
    public static void read(ReaderContext context, DocProperties runProperties) {
        // A run starts from the mark's properties; every other element (hyperlinks, fields, range
        // marks, wrappers whose children are content again) goes to the body content handler, as
        // within a paragraph ParagraphConverter reads.
        if ("r".equals(context.getReader().getLocalName())) {
            HandlerRegistry.fieldHandler.handleField(context, runProperties);
        } else {
            HandlerRegistry.contentHandler().handleElement(context);
        }
    }
}

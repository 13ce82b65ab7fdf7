package app.document;

/**
 * Reads paragraph content into a paragraph the body reader has just opened (the current node):
 * the element the reader stands on is read as the paragraph's content, its runs becoming Text2
 * nodes whose properties start from the paragraph mark's run properties. DocxBodyReader calls it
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
        // The paragraph content reader of the reader factories: runs, annotations, and container
        // elements whose children are paragraph content again.
        ReaderFactory.textFactory.read(context, runProperties);
    }
}

package app.document;

/**
 * Paragraph steps shared by the readers' element handlers (ParagraphConverter).
 */
public final class ParagraphHelper {
    private ParagraphHelper() {
    }

    /**
     * Gives the paragraph the reader has just opened (its current node) the run properties of its
     * paragraph mark. Any other current node is left as it is.
     */
    public static void applyProperties(ReaderContext context, DocProperties runProperties) {
        if (context.currentNode instanceof Paragraph) {
            ((Paragraph) context.currentNode).runProperties = runProperties;
        }
    }
}

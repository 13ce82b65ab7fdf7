package app.document;

/**
 * Completes a document when its walk ends (DocumentLayoutVisitor.endDocument): a document must end
 * with at least one section holding its minimal content.
 */
public final class DocumentFinalizer {
    private DocumentFinalizer() {
    }

    public static void finish(Document2 document) {
        document.ensureDefaultSection();
    }
}

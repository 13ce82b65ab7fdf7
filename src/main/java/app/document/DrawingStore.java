package app.document;

/**
 * The drawing store of a document, made on first use for it (Document2.getDrawingStore).
 */
public final class DrawingStore {
    public final Document2 document;

    public DrawingStore(Document2 document) {
        this.document = document;
    }
}

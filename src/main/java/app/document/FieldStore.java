package app.document;

/**
 * The document's field store (Document2.getFieldStore), made on first use for its document.
 */
public final class FieldStore {
    public final Document2 document;

    public FieldStore(Document2 document) {
        this.document = document;
    }
}

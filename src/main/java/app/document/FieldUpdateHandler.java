package app.document;

/**
 * The listener DocumentLayoutVisitor registers on fields while a document loads; it carries the
 * load options' field-update callback (set before the visit) and is removed from a field that has
 * no data source. Nothing in the tree calls the callback yet.
 */
public final class FieldUpdateHandler {
    public Object callback;
}

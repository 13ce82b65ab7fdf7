package app.document;

/**
 * Hears the changes made to a document's nodes. A listener that keeps nothing built from the
 * nodes has nothing to do on a change, which is what the default does.
 */
public interface DocumentListener {
    default void dispatch(Event event) {
    }
}

package app.document;

/**
 * Receives the warnings that loading, layout and saving raise: a document's and its load
 * options' warningCallback.
 */
public interface BlockSource {
    void warning(DocumentException info);

    /** Posts a message built by the caller; the same as warning. */
    default void add(DocumentException info) {
        warning(info);
    }

    /** Reports a formatted problem; the same as warning. */
    default void report(DocumentException info) {
        warning(info);
    }
}

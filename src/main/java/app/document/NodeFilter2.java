package app.document;

/**
 * Predicate deciding whether a document node is accepted.
 */
public interface NodeFilter2 {
    boolean accept(Node2 node);
}

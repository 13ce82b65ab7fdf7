package app.document;

/**
 * Listens while nodes are copied or cloned: told of each node and the copy that replaces it.
 * Both hooks do nothing unless a listener overrides them.
 */
public interface CopyOptions {
    /** A node was copied; newValue stands for oldValue in the copy. */
    default void onChange(Node2 oldValue, Node2 newValue) {
    }

    /** A layout node was replaced by its copy. */
    default void replaceNode(Node2 original, Node2 replacement) {
    }
}

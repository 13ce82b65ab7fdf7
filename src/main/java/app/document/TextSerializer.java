package app.document;

/**
 * Turns a node and its content into plain text.
 */
public interface TextSerializer {
    String toText(Node2 node);
}

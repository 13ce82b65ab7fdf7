package app.document;

/**
 * A sequence of nodes that ChildNodeIterator walks. getRoot() is the position before the first
 * node, seek(node) moves the position to a node of the sequence, and nextNode() answers the node
 * after the position, or null past the last one.
 */
public interface Visitable {
    Node2 getRoot();

    /**
     * Moves the position to node and answers it. A node walks its own siblings, so its position
     * is itself.
     */
    default Node2 seek(Node2 node) {
        return node;
    }

    Node2 nextNode();
}

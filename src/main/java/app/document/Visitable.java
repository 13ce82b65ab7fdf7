package app.document;

/**
 * A sequence of nodes that ChildNodeIterator walks. getRoot() is the position before the first
 * node; seek(node) moves the position to a node of the sequence and answers the node a walk
 * resumes from should that node leave the tree; nextNode() answers the node after the position,
 * or null past the last one.
 */
public interface Visitable {
    Node2 getRoot();

    /** A plain node is its own position. */
    default Node2 seek(Node2 node) {
        return node;
    }

    Node2 nextNode();
}

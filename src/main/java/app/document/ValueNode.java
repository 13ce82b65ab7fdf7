package app.document;

/**
 * A node that stands for a value: NodeIterator2 yields each node's value rather than the node.
 * Nothing in the tree implements it yet.
 */
public interface ValueNode {
    Object getValue();
}

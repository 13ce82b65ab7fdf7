package app.document;

/**
 * Checks on a node before its siblings are walked (ChartXmlWriter numbers a node among its
 * parent's children of the same type).
 */
public final class NodeUtils {
    private NodeUtils() {
    }

    /** Throws unless node is in a tree: a node with a parent. */
    public static void checkNode(Node2 node) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        if (node.getParentNode() == null) {
            throw new IllegalStateException("The node has no parent.");
        }
    }
}

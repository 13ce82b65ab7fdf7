package app.document;

/**
 * Where a range edge rests (XmlUtil.findWrapNode, BookmarkRange): the node and whether the range
 * takes that node in. When a marker decided the edge, root is that marker and startNode the node
 * the search started from; both are null otherwise.
 */
public final class NodePosition {
    public final Node2 node;
    public final boolean inclusive;
    public final Node2 root;
    public final Node2 startNode;

    public NodePosition(Node2 node, boolean inclusive, Node2 root, Node2 startNode) {
        this.node = node;
        this.inclusive = inclusive;
        this.root = root;
        this.startNode = startNode;
    }
}

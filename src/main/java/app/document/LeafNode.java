package app.document;

/**
 * A leaf of the layout tree found by LeafRegionContainer3.findLeaf (read by
 * ListLevelHandler.findLeafNode): the leaf edge and how many levels below the start box it lies.
 */
public class LeafNode {
    public final Edge edge;
    public final int depth;

    public LeafNode(Edge edge, int depth) {
        this.edge = edge;
        this.depth = depth;
    }

    public Edge getEdge() {
        return edge;
    }

    public int getDepth() {
        return depth;
    }
}

package app.document;

/**
 * The per-pass state a cursor pass keeps in DrawContext.payload: the node the pass currently
 * writes into, which the pass moves as it enters nodes. EscapeCursorProcessor resets it where the
 * pass stands in a custom XML element (node type 27), taking the pass back to the node it started
 * in.
 */
public final class NodeState {
    /** The node the pass started in. */
    public final Node2 start;
    /** The node the pass currently writes into. */
    public Node2 node;

    public NodeState(Node2 start) {
        this.start = start;
        this.node = start;
    }

    /** Takes the pass back to the node it started in. */
    public void reset() {
        node = start;
    }
}

package app.document;

/**
 * One tracked change on one node: its kind (0 insertion, 1 deletion, 2 formatting change), who
 * made it and when (info), and the node that carries the mark.
 */
public final class RevisionRun {
    public int kind;
    public Record info;
    public boolean visible;
    public Node2 node;

    public RevisionRun(final Node2 node, final int kind, final Record info) {
        this.node = node;
        this.kind = kind;
        this.info = info;
        this.visible = true;
    }

    public Node2 getNode() {
        return node;
    }
}

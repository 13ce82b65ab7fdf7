package app.document;

/**
 * A layout edge that connects a run of line containers: target is the edge the run starts at and
 * endNode the container it stops before (exclusive); highlighted selects the active rather than the
 * inactive rectangle fill. Read by LineBoxLayout.apply (the walk from target to endNode) and
 * PdfPageRenderer.endVisit; nothing in the tree creates one yet. Abstract: the concrete edge
 * answers Edge's kind and emptiness.
 */
public abstract class ConnectorNode extends Edge {
    public Edge target;
    public Container4 endNode;
    public boolean highlighted;

    public boolean isHighlighted() {
        return highlighted;
    }
}

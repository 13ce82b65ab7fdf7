package app.document;

/** A constraint that ties one node's size to another's: the node it comes from and the factor. */
public final class LinkConstraint {
    public GraphNode sender;
    public float factor;
}

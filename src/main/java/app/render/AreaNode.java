package app.render;

/**
 * A render-tree leaf that marks an area of the page (its bounds) with no drawing of its own.
 * Visitors receive it through visitArea; NodeSplitter collects it. Nothing in the tree creates one yet.
 */
public final class AreaNode extends Visitable {
    public Bounds bounds;

    public AreaNode(Bounds bounds) {
        this.bounds = bounds;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitArea(this);
    }
}

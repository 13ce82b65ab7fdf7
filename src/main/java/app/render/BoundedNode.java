package app.render;

/** A render-tree node that occupies a rectangle. */
public final class BoundedNode extends Visitable {
    public Bounds bounds;

    public BoundedNode(Bounds bounds) {
        this.bounds = bounds;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitBoundedNode(this);
    }
}

package app.render;

/** A box of the render tree: a rectangle that visitors measure like a bounded node. */
public final class BoxNode extends Visitable {
    public Bounds bounds;

    public BoxNode(Bounds bounds) {
        this.bounds = bounds;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitBoxNode(this);
    }
}

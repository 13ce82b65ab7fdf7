package app.render;

/**
 * A group of the drawing tree: children drawn in order under one transform and clip. Visiting
 * it announces the layer, visits the children, and closes the group.
 */
public final class Builder extends Container implements Output, Transformable {
    public Matrix2 transform;
    public PaintFactory clip;
    public Placement placement;
    public Object layout;
    public boolean flatten;
    public boolean rightToLeft;
    /** The element this group was built from, if any. */
    public Visitable source;

    public Builder() {
    }

    @Override
    public Matrix2 getTransform() {
        return transform;
    }

    @Override
    public void setTransform(Matrix2 matrix) {
        this.transform = matrix;
    }

    /** The clip geometry of the group. */
    @Override
    public PaintFactory getGeometry() {
        return clip;
    }

    public void addChild(Object child) {
        add(child);
    }

    /** Clips the group to mask (a page's content where a pane is swapped in beside it). */
    public void setMask(PaintFactory mask) {
        this.clip = mask;
    }

    public void setSource(Visitable source) {
        this.source = source;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitLayer(this);
        super.accept(visitor);
        visitor.visitGroupEnd(this);
    }

    /** A copy with its own transform and clip and the same children. */
    public Builder copy() {
        Builder b = new Builder();
        b.transform = transform == null ? null : transform.copy();
        b.clip = clip == null ? null : clip.copy();
        b.placement = placement;
        b.layout = layout;
        b.flatten = flatten;
        b.rightToLeft = rightToLeft;
        b.source = source;
        b.attrs = attrs;
        b.children.addAll(children);
        return b;
    }
}

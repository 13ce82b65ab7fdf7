package app.document;

/**
 * One child of a linear layout: its position along the line, its length (how far it moves the
 * next position on), its thickness (its own extent along the line), its extent across the line
 * (alignment, which the cross offset aligns) and the factor the line scales it by to fit.
 */
public final class LinearItem {
    public LayoutNode4 node;
    public float position;
    public float length;
    public float thickness;
    public float alignment;
    public float scale = 1.0F;
    /** An item of negative length is not placed: it keeps the position it has. */
    public boolean fixed;

    /** Reads the node's measured size along and across the direction's main axis. */
    public LinearItem(LayoutNode4 node, LinearDirection direction) {
        this.node = node;
        this.length = direction.mainSize(node.packedSize);
        this.thickness = this.length;
        this.alignment = direction.crossSize(node.packedSize);
        this.fixed = !(this.length >= 0.0F);
    }
}

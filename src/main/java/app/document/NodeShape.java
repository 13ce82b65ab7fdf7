package app.document;

/**
 * One node as the flow (snake) layout's breakpoint solver places it: a snake point sized by the
 * node's packed extent in flow coordinates (width in the low 32 bits, height in the high). The
 * solver sets its scale and puts it at position within its row.
 */
public final class NodeShape extends SnakePoint {
    public LayoutNode4 node;
    public long extent;

    public NodeShape(LayoutNode4 node, long extent) {
        this.node = node;
        this.extent = extent;
        this.width = Float.intBitsToFloat((int) extent);
        this.height = app.render.MathUtil.unpackY(extent);
    }

    /** The width as placed, at the solver's scale. */
    public final float width() {
        return getWidth();
    }

    /** The height as placed, at the solver's scale. */
    public final float height() {
        return getHeight();
    }
}

package app.document;

import app.render.MathUtil;

/**
 * One node as the flow layout's breakpoint solver places it: the node, its packed extent in flow
 * coordinates (width in the low 32 bits, height in the high), the packed point the solver puts it
 * at within its row, and whether the solver left it out.
 */
public final class NodeShape {
    public LayoutNode4 node;
    public long extent;
    public long position;
    public boolean hidden;

    public NodeShape(LayoutNode4 node, long extent) {
        this.node = node;
        this.extent = extent;
    }

    public final float width() {
        return Float.intBitsToFloat((int) extent);
    }

    public final float height() {
        return MathUtil.unpackY(extent);
    }
}

package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * The column flow (flowDir "col"): the nodes follow the page's y axis, so the layout's first axis
 * is the page's second and the two swap in every mapping (each mapping is its own inverse).
 */
public final class ColumnFlow extends FlowDirection {

    @Override
    public final long mapSize(long size) {
        return MathUtil.pack(MathUtil.unpackY(size), Float.intBitsToFloat((int) size));
    }

    @Override
    public final long unmapSize(long size) {
        return mapSize(size);
    }

    @Override
    public final Bounds mapBounds(Bounds bounds) {
        return new Bounds(bounds.y, bounds.x, bounds.height, bounds.width);
    }

    /** Across a column the nodes align by nodeHorzAlign: 0 (ctr) centred, 1 (l) at the left, 2 (r) at the right. */
    @Override
    public final Transformer2 aligner(int horizontalAlign, int verticalAlign) {
        return alignAcross(horizontalAlign == 0 ? 1 : horizontalAlign == 1 ? 0 : 2);
    }
}

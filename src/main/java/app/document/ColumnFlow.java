package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * The column flow (flowDir "col"): the nodes follow the page's y axis, so the layout's first axis
 * is the page's second and the two swap in every mapping (each mapping is its own inverse). Within
 * a column, nodes are aligned on the cross axis (the page's x) by nodeHorzAlign.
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

    /**
     * Places a node within its column's line extent, in the layout's axes (the cross axis is the
     * page's x): horizontal alignment 0 (ctr) centres it, 1 (l) keeps it at the line's start, 2 (r)
     * puts its end on the line's end.
     */
    @Override
    public final Transformer2 aligner(int horizontalAlign, int verticalAlign) {
        switch (horizontalAlign) {
            case 0:
                return new Transformer2() {
                    @Override
                    public Bounds transform(Bounds bounds, float lineHeight) {
                        return new Bounds(bounds.x, bounds.y + (lineHeight - bounds.height) / 2.0f, bounds.width, bounds.height);
                    }
                };
            case 2:
                return new BaselineShifter();
            default:
                return new IdentityFilter();
        }
    }
}

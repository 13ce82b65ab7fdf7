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
}

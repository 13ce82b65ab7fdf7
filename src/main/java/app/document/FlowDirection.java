package app.document;

import app.render.Bounds;
import app.render.Key;

/**
 * The direction in which a diagram's snake layout places its nodes: along rows or down columns.
 * A direction maps sizes and bounds between the page's axes and the layout's own, where the
 * first axis is the one the nodes follow.
 */
public abstract class FlowDirection {
    /** The flowDir parameter values: 0 rows, 1 columns. */
    public static final Key NAMES = new Key("row", "col");

    public abstract long mapSize(long size);

    public abstract long unmapSize(long size);

    public abstract Bounds mapBounds(Bounds bounds);

    /**
     * Aligns a node within its line (the line's extent across the flow, in the layout's own axes)
     * by the node alignment that runs across the flow.
     */
    public abstract Transformer2 aligner(int horizontalAlign, int verticalAlign);

    /** Places a node across its line: 0 at the line's start, 1 centred, 2 at its end. */
    public static Transformer2 alignAcross(int place) {
        switch (place) {
            case 0:
                return new IdentityFilter();
            case 1:
                return new Transformer2() {
                    @Override
                    public Bounds transform(Bounds bounds, float lineExtent) {
                        return new Bounds(bounds.x, bounds.y + (lineExtent - bounds.height) / 2.0f, bounds.width, bounds.height);
                    }
                };
            default:
                return new BaselineShifter();
        }
    }
}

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

    /** Aligns a node within its line (the line's extent across the flow) by the node alignments. */
    public abstract Transformer2 aligner(int horizontalAlign, int verticalAlign);
}

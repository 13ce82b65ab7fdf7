package app.document;

import app.render.Bounds;

/**
 * The row flow of a snake layout (flowDir "row"): nodes follow the page's x axis, so the layout's
 * own axes are the page's and sizes and bounds map unchanged. Within a row, nodes are aligned on
 * the cross axis (y) by nodeVertAlign.
 */
public final class RowFlow extends FlowDirection {

    @Override
    public long mapSize(long size) {
        return size;
    }

    @Override
    public long unmapSize(long size) {
        return size;
    }

    @Override
    public Bounds mapBounds(Bounds bounds) {
        return bounds;
    }

    /** Across a row the nodes align by nodeVertAlign: 0 (b) at the bottom, 1 (mid) centred, 2 (t) at the top. */
    @Override
    public Transformer2 aligner(int horizontalAlign, int verticalAlign) {
        return alignAcross(verticalAlign == 0 ? 2 : verticalAlign == 1 ? 1 : 0);
    }
}

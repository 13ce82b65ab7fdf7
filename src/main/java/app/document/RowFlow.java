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

    /**
     * Places a node within its row's line height: vertical alignment 0 (b) puts its bottom on the
     * line's, 1 (mid) centres it, 2 (t) keeps it at the top.
     */
    @Override
    public Transformer2 aligner(int horizontalAlign, int verticalAlign) {
        switch (verticalAlign) {
            case 0:
                return new BaselineShifter();
            case 1:
                return new Transformer2() {
                    @Override
                    public Bounds transform(Bounds bounds, float lineHeight) {
                        return new Bounds(bounds.x, bounds.y + (lineHeight - bounds.height) / 2.0f, bounds.width, bounds.height);
                    }
                };
            default:
                return new IdentityFilter();
        }
    }
}

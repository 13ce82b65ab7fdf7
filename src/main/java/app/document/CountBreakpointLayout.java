package app.document;

import app.render.Bounds;
import app.render.MathUtil;

/**
 * Breaks rows after a fixed number of nodes (bkpt "fixed" with bkPtFixedVal, and the balanced
 * rule, whose count FlowLayout works out). When the rows outgrow the canvas, everything is laid out
 * again at the scale that makes them fit.
 */
public final class CountBreakpointLayout extends BreakpointLayout {
    public int count;

    public CountBreakpointLayout(long start, int mode, int offset, float weight, int count) {
        super(start, mode, offset, weight);
        this.count = count;
    }

    @Override
    public final void add(NodeShape shape) {
        place(this.search, shape);
        Bounds total = this.search.currentPoint();
        float fitX = Float.intBitsToFloat((int) this.search.start) / total.width;
        float fitY = MathUtil.highBitsToFloat(this.search.start) / total.height;
        float fit = Math.min(fitX, fitY);
        // Sizes and gaps scale alike, so one new pass at the reduced scale fits exactly.
        if (fit < 1.0F) {
            PathSearch scaled = new PathSearch(this.search.start, this.search.scale * fit, this.search.mode,
                    this.search.offset, this.weight);
            scaled.commitSnake();
            for (SnakePoint point : this.search.points) {
                place(scaled, point);
            }
            this.search = scaled;
        }
    }

    /** Appends the point to the last row, opening a new row once that one holds count points. */
    public final void place(PathSearch target, SnakePoint point) {
        Snake row = target.lastSnake();
        if (row.points.size() >= this.count && row.points.size() > 0) {
            target.commitSnake();
            row = target.lastSnake();
        }
        point.scale = target.scale;
        row.add(point);
        MathUtil.add(target.points, point);
    }
}

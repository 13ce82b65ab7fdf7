package app.document;

import app.render.LineSolver;

/**
 * An edge from one packed point (low) to another (high), as XmlUtil.getRectEdges cuts a rectangle
 * into four, with the line it lies on (ranges).
 */
public final class LongRange {
    public final long low;
    public final long high;
    public final LineSolver ranges;

    public LongRange(long low, long high) {
        this.low = low;
        this.high = high;
        this.ranges = new LineSolver(low, high);
    }

    /**
     * Where the lines of this edge and the other one cross, extended past the edges' ends: one
     * packed point, or none when the lines are parallel.
     */
    public long[] findIntersections(LongRange other) {
        long[] result = new long[1];
        if (!LineSolver.intersect(ranges, other.ranges, result, false)) {
            return new long[0];
        }
        return result;
    }
}

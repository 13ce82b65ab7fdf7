package app.document;

import app.render.LongList;

/**
 * A path through packed points (one coordinate in the low 32 bits, the other in the high 32
 * bits), in order; a closed path runs from its last point back to the first.
 */
public final class PointPath {
    private final long[] points;
    public final boolean closed;

    public PointPath(LongList points, boolean closed) {
        this.points = points.toArray();
        this.closed = closed;
    }

    /** A closed path through the given points (a polygon). */
    public PointPath(long[] points) {
        this.points = points.clone();
        this.closed = true;
    }

    /** The points in path order. */
    public long[] getPoints() {
        return points.clone();
    }
}

package app.render;

/**
 * The straight segment between two packed points.
 */
public final class LineSegment2D extends Segment2D {
    /** How far off the segment a point may lie and still count as on it. */
    public static final float TOLERANCE = 0.001f;
    public final long start;
    public final long end;

    public LineSegment2D(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /** The distance from the point to the nearest point of the segment. */
    public double distanceTo(long point) {
        double x1 = Geometry.getX(start);
        double y1 = Geometry.getY(start);
        double dx = Geometry.getX(end) - x1;
        double dy = Geometry.getY(end) - y1;
        double px = Geometry.getX(point) - x1;
        double py = Geometry.getY(point) - y1;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / lengthSquared));
        return Math.hypot(px - t * dx, py - t * dy);
    }

    /** True where the point lies on the segment, within TOLERANCE. */
    public boolean contains(long point) {
        return distanceTo(point) <= TOLERANCE;
    }
}

package app.document;

import app.render.SegmentFilter;

/**
 * A straight segment between two points. Points are x and y packed as float bits into a long,
 * x in the low word.
 */
public final class Segment implements SegmentFilter {
    /** How far a point may be off the segment and still lie on it. */
    public static final float EPSILON = 1e-4f;

    public final long start;
    public final long end;

    public Segment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static float x(long point) {
        return Float.intBitsToFloat((int) point);
    }

    public static float y(long point) {
        return Float.intBitsToFloat((int) (point >>> 32));
    }

    public static long pack(float x, float y) {
        return (long) Float.floatToRawIntBits(y) << 32 | Float.floatToRawIntBits(x) & 0xffffffffL;
    }

    /**
     * True when the point lies on the segment, ends included.
     */
    @Override
    public boolean accepts(long point) {
        float ax = x(start), ay = y(start), bx = x(end), by = y(end);
        float px = x(point), py = y(point);
        float dx = bx - ax, dy = by - ay;
        float length = (float) Math.hypot(dx, dy);
        if (length < EPSILON) {
            return Math.hypot(px - ax, py - ay) < EPSILON;
        }
        float cross = (px - ax) * dy - (py - ay) * dx;
        if (Math.abs(cross) / length > EPSILON) {
            return false;
        }
        float t = ((px - ax) * dx + (py - ay) * dy) / (length * length);
        return t >= -EPSILON && t <= 1 + EPSILON;
    }

    /**
     * Intersects the lines through a and b. Parallel lines give false. With withinSegments set,
     * the point must lie on both segments. The point goes to result[0].
     */
    public static boolean intersect(Segment a, Segment b, long[] result, boolean withinSegments) {
        float ax = x(a.start), ay = y(a.start);
        float rx = x(a.end) - ax, ry = y(a.end) - ay;
        float bx = x(b.start), by = y(b.start);
        float sx = x(b.end) - bx, sy = y(b.end) - by;
        float denominator = rx * sy - ry * sx;
        if (Math.abs(denominator) < 1e-12f) {
            return false;
        }
        float qx = bx - ax, qy = by - ay;
        float t = (qx * sy - qy * sx) / denominator;
        float u = (qx * ry - qy * rx) / denominator;
        if (withinSegments && (t < -EPSILON || t > 1 + EPSILON || u < -EPSILON || u > 1 + EPSILON)) {
            return false;
        }
        result[0] = pack(ax + t * rx, ay + t * ry);
        return true;
    }

    /**
     * For a segment of a wrapped text line (LineWalker): the widths the text on it needs, and a width
     * set for it (zero or less when none); start and end are then its ends along the line at y 0.
     */
    public Extent extent;
    public int width;
}

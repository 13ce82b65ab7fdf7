package app.render;

/**
 * The straight line through two packed points. Its direction is taken pointing down (y
 * growing), or right for a horizontal line, so a positive distance moves that way. divisor is
 * the rise (y2 - y1); high is true for a line at least as steep as 45 degrees.
 */
public final class LineSolver {
    public final long first;
    public final long second;
    public final float divisor;
    public final boolean high;
    /** True when both points share x. */
    public final boolean vertical;
    /** The rise over the run; infinite (or NaN for one point) when vertical. */
    public final float slope;
    private final float dirX;
    private final float dirY;

    public LineSolver(long first, long second) {
        this.first = first;
        this.second = second;
        float dx = Geometry.getX(second) - Geometry.getX(first);
        float dy = Geometry.getY(second) - Geometry.getY(first);
        this.divisor = dy;
        this.high = Math.abs(dy) >= Math.abs(dx);
        this.vertical = dx == 0.0f;
        this.slope = dy / dx;
        float length = (float) Math.hypot(dx, dy);
        if (length == 0.0f) {
            dirX = 0.0f;
            dirY = 0.0f;
        } else if (dy < 0.0f || (dy == 0.0f && dx < 0.0f)) {
            dirX = -dx / length;
            dirY = -dy / length;
        } else {
            dirX = dx / length;
            dirY = dy / length;
        }
    }

    /** The point a fraction t of the way from first to second. */
    public long pointAt(float t) {
        float x = Geometry.getX(first);
        float y = Geometry.getY(first);
        return Geometry.pack(x + (Geometry.getX(second) - x) * t, y + (Geometry.getY(second) - y) * t);
    }

    /**
     * True when the point lies within the box spanned by first and second; a point on the line
     * then lies on the segment between them.
     */
    public boolean contains(long point) {
        float x = Geometry.getX(point);
        float y = Geometry.getY(point);
        float x1 = Geometry.getX(first);
        float y1 = Geometry.getY(first);
        float x2 = Geometry.getX(second);
        float y2 = Geometry.getY(second);
        float tolerance = 1.0E-3f;
        return x >= Math.min(x1, x2) - tolerance && x <= Math.max(x1, x2) + tolerance
                && y >= Math.min(y1, y2) - tolerance && y <= Math.max(y1, y2) + tolerance;
    }

    /** result[0] becomes the point distance away from start along the line. */
    public void pointAtDistance(long start, float distance, long[] result) {
        result[0] = Geometry.pack(Geometry.getX(start) + dirX * distance, Geometry.getY(start) + dirY * distance);
    }

    /**
     * Intersects the two lines (extended without end). Returns false, leaving result alone, for
     * parallel lines; with strict, lines within a thousandth of a radian of parallel count as
     * parallel too.
     */
    public static boolean intersect(LineSolver a, LineSolver b, long[] result, boolean strict) {
        double x1 = Geometry.getX(a.first);
        double y1 = Geometry.getY(a.first);
        double x3 = Geometry.getX(b.first);
        double y3 = Geometry.getY(b.first);
        double det = a.dirX * (double) b.dirY - a.dirY * (double) b.dirX;
        double limit = strict ? 1.0E-3 : 1.0E-12;
        if (Math.abs(det) < limit) {
            return false;
        }
        double t = ((x3 - x1) * b.dirY - (y3 - y1) * b.dirX) / det;
        result[0] = Geometry.pack((float) (x1 + t * a.dirX), (float) (y1 + t * a.dirY));
        return true;
    }
}

package app.render;

/**
 * A cubic Bezier segment of a path: start p0, control points p1 and p2, end p3, each a packed
 * point.
 */
public final class CubicCurve extends PathBase {
    public long p0;
    public long p1;
    public long p2;
    public long p3;

    public CubicCurve(long p0, long p1, long p2, long p3) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    @Override
    public long getStartPoint() {
        return p0;
    }

    @Override
    public long getEndPoint() {
        return p3;
    }

    @Override
    public boolean accept(PathVisitor pathVisitor) {
        return pathVisitor.visitCurve(this);
    }

    /** A curve keeps no buffers, so finishing it changes nothing. */
    @Override
    public void finish() {
    }

    @Override
    public PathBase copy() {
        return new CubicCurve(p0, p1, p2, p3);
    }

    /** Moves all four points; a Bezier curve maps onto itself under an affine transform. */
    @Override
    public void transform(Matrix2 matrix) {
        p0 = matrix.transformPoint(p0);
        p1 = matrix.transformPoint(p1);
        p2 = matrix.transformPoint(p2);
        p3 = matrix.transformPoint(p3);
    }

    /** The point at t (0 to 1) along the curve. */
    public long pointAt(float t) {
        float u = 1.0f - t;
        float a = u * u * u;
        float b = 3 * u * u * t;
        float c = 3 * u * t * t;
        float d = t * t * t;
        float x = a * Geometry.getX(p0) + b * Geometry.getX(p1) + c * Geometry.getX(p2) + d * Geometry.getX(p3);
        float y = a * Geometry.getY(p0) + b * Geometry.getY(p1) + c * Geometry.getY(p2) + d * Geometry.getY(p3);
        return Geometry.pack(x, y);
    }
}

package app.render;

/**
 * A quadratic Bezier segment (start, control point, end). Visitors see it as the cubic curve that
 * traces the same shape, with control points two thirds of the way from each end towards the
 * quadratic control point.
 */
public final class QuadraticCurve extends PathBase {
    public long start;
    public long control;
    public long end;

    public QuadraticCurve(long start, long control, long end) {
        this.start = start;
        this.control = control;
        this.end = end;
    }

    @Override
    public long getStartPoint() {
        return start;
    }

    @Override
    public long getEndPoint() {
        return end;
    }

    /** The same curve as a cubic Bezier segment. */
    public CubicCurve toCubic() {
        float cx = Geometry.getX(control);
        float cy = Geometry.getY(control);
        float sx = Geometry.getX(start);
        float sy = Geometry.getY(start);
        float ex = Geometry.getX(end);
        float ey = Geometry.getY(end);
        long c1 = Geometry.pack(sx + 2.0f / 3.0f * (cx - sx), sy + 2.0f / 3.0f * (cy - sy));
        long c2 = Geometry.pack(ex + 2.0f / 3.0f * (cx - ex), ey + 2.0f / 3.0f * (cy - ey));
        return new CubicCurve(start, c1, c2, end);
    }

    @Override
    public boolean accept(PathVisitor pathVisitor) {
        return pathVisitor.visitCurve(toCubic());
    }

    /** A curve keeps no buffers, so finishing it changes nothing. */
    @Override
    public void finish() {
    }

    @Override
    public PathBase copy() {
        return new QuadraticCurve(start, control, end);
    }

    /** Moves the three points; a Bezier curve maps onto itself under an affine transform. */
    @Override
    public void transform(Matrix2 matrix) {
        start = matrix.transformPoint(start);
        control = matrix.transformPoint(control);
        end = matrix.transformPoint(end);
    }
}

package app.render;

import java.util.ArrayList;

/**
 * An arc of the ellipse inscribed in bounds, from startAngle through sweepAngle (degrees,
 * clockwise in y-down space). A point at angle a is center + (rx cos a, ry sin a). Transforms
 * given later are applied to the points in the order they came.
 */
public final class ArcSegment extends PathBase {
    public final Bounds bounds;
    public final double startAngle;
    public final double sweepAngle;
    private final ArrayList<Matrix2> transforms = new ArrayList<>();

    public ArcSegment(Bounds bounds, double startAngle, double sweepAngle) {
        this.bounds = bounds;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /** The untransformed point at angle degrees. */
    public long pointAtAngle(double degrees) {
        double a = Math.toRadians(degrees);
        float rx = bounds.width / 2.0f;
        float ry = bounds.height / 2.0f;
        float x = (float) (bounds.x + rx + rx * Math.cos(a));
        float y = (float) (bounds.y + ry + ry * Math.sin(a));
        return Geometry.pack(x, y);
    }

    private long transformed(long point) {
        for (Matrix2 m : transforms) {
            point = m.transformPoint(point);
        }
        return point;
    }

    @Override
    public long getStartPoint() {
        return transformed(pointAtAngle(startAngle));
    }

    @Override
    public long getEndPoint() {
        return transformed(pointAtAngle(startAngle + sweepAngle));
    }

    public long endPoint() {
        return getEndPoint();
    }

    /** The centre of the arc's ellipse, transformed as its points are. */
    public long getCenter() {
        return transformed(Geometry.pack(bounds.x + bounds.width / 2.0f, bounds.y + bounds.height / 2.0f));
    }

    /**
     * Hands the arc to the visitor as cubic curves, one per quarter turn or less, each with its
     * control points at 4/3 tan(a/4) of the radius along the tangents. Stops at the first curve
     * the visitor refuses, and returns whether all were taken.
     */
    @Override
    public boolean accept(PathVisitor pathVisitor) {
        for (CubicCurve curve : toCurves()) {
            if (!pathVisitor.visitCurve(curve)) {
                return false;
            }
        }
        return true;
    }

    /** The arc as cubic Bezier curves, with the transforms applied. */
    public ArrayList<CubicCurve> toCurves() {
        ArrayList<CubicCurve> curves = new ArrayList<>();
        int pieces = Math.max(1, (int) Math.ceil(Math.abs(sweepAngle) / 90.0 - 1e-9));
        double step = Math.toRadians(sweepAngle / pieces);
        double rx = bounds.width / 2.0;
        double ry = bounds.height / 2.0;
        double cx = bounds.x + rx;
        double cy = bounds.y + ry;
        double k = 4.0 / 3.0 * Math.tan(step / 4.0);
        double a = Math.toRadians(startAngle);
        for (int i = 0; i < pieces; i++) {
            double b = a + step;
            double cosA = Math.cos(a);
            double sinA = Math.sin(a);
            double cosB = Math.cos(b);
            double sinB = Math.sin(b);
            long p0 = Geometry.pack((float) (cx + rx * cosA), (float) (cy + ry * sinA));
            long p1 = Geometry.pack((float) (cx + rx * (cosA - k * sinA)), (float) (cy + ry * (sinA + k * cosA)));
            long p2 = Geometry.pack((float) (cx + rx * (cosB + k * sinB)), (float) (cy + ry * (sinB - k * cosB)));
            long p3 = Geometry.pack((float) (cx + rx * cosB), (float) (cy + ry * sinB));
            CubicCurve curve = new CubicCurve(p0, p1, p2, p3);
            for (Matrix2 m : transforms) {
                curve.transform(m);
            }
            curves.add(curve);
            a = b;
        }
        return curves;
    }

    /** An arc holds no buffered points, so there is nothing to release. */
    @Override
    public void finish() {
        transforms.trimToSize();
    }

    @Override
    public PathBase copy() {
        ArcSegment copy = new ArcSegment(bounds.copy(), startAngle, sweepAngle);
        copy.transforms.addAll(transforms);
        return copy;
    }

    @Override
    public void transform(Matrix2 matrix) {
        transforms.add(matrix.copy());
    }

    /** The transforms applied so far, oldest first. */
    public ArrayList<Matrix2> getTransforms() {
        return new ArrayList<>(transforms);
    }
}

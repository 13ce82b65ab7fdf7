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

    @Override
    public boolean accept(PathVisitor pathVisitor) {
        return pathVisitor.visitArc(this);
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

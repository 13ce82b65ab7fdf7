package app.render;

/** A point in 3D space. */
public class Point2D {
    public double x;
    public double y;
    public double z;

    public Point2D() {
    }

    public Point2D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final Point2D copy() {
        return new Point2D(x, y, z);
    }

    public final Point2D subtract(Point2D other) {
        return new Point2D(x - other.x, y - other.y, z - other.z);
    }

    public final double dot(Point2D other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public final Point2D cross(Point2D other) {
        return new Point2D(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }
}

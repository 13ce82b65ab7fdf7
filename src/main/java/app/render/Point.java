package app.render;

/** An integer point of the polygon clipper. */
public class Point {
    public long x;
    public long y;

    public Point(long x, long y) {
        this.x = x;
        this.y = y;
    }

    /** Rounds the coordinates to the clipper's integer grid. */
    public Point(double x, double y) {
        this(Math.round(x), Math.round(y));
    }

    public Point(Point other) {
        this(other.x, other.y);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Point && ((Point) obj).x == x && ((Point) obj).y == y;
    }

    @Override
    public int hashCode() {
        return (int) (x * 31 + y);
    }
}

package app.render;

/** A 2D vector. */
public class Vector2 {
    public double x;
    public double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other) {
        this(other.x, other.y);
    }

    public final double length() {
        return Math.sqrt(x * x + y * y);
    }
}

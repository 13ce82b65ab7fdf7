package app.render;

/** A point in the plane. */
public abstract class PlanePoint {
    public abstract double getX();

    public abstract double getY();

    /** A point at fixed coordinates. */
    public static final class Fixed extends PlanePoint {
        public final double x;
        public final double y;

        public Fixed(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }
    }
}

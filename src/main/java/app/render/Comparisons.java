package app.render;

/**
 * Comparisons of layout measures that allow for rounding error.
 */
public final class Comparisons {
    /** Tolerance of the float comparisons. */
    public static final double EPSILON = 1.0E-5;

    private Comparisons() {
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isNearZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /** a <= b, or within the tolerance of b. */
    public static boolean isAtMost(double a, double b) {
        return a < b || isEqual(a, b);
    }

    /** a >= b, or within the tolerance of b. */
    public static boolean isAtLeast(double a, double b) {
        return a > b || isEqual(a, b);
    }

    /** True where extent fits in the available space. */
    public static boolean fitsWithin(double extent, double available) {
        return isAtMost(extent, available);
    }
}

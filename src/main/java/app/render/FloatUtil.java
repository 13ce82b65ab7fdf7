package app.render;

/**
 * Tolerant tests on computed floating-point values.
 */
public final class FloatUtil {
    /** Values closer to zero than this count as zero. */
    public static final double EPSILON = 1e-6;

    private FloatUtil() {
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }
}

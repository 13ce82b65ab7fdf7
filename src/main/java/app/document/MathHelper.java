package app.document;

import app.render.MathUtils;

/** Small arithmetic helpers of the document writers and layout. */
public final class MathHelper {
    private MathHelper() {
    }

    /** The value kept within 0 to 1. */
    public static double clamp(double value) {
        return MathUtils.clamp(value, 0.0, 1.0);
    }

    /** Whole-number division, rounding toward zero; a divisor of 0 throws ArithmeticException. */
    public static int divide(int dividend, int divisor) {
        return dividend / divisor;
    }

    public static boolean isZero(double value) {
        return MathUtils.isZero(value);
    }
}

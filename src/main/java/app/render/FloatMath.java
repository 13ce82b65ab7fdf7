package app.render;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding and sign helpers for float and double values.
 */
public final class FloatMath {
    private FloatMath() {
    }

    /** Rounds half away from zero: 2.5 gives 3, -2.5 gives -3. */
    public static double round(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return Math.signum(value) * Math.floor(Math.abs(value) + 0.5);
    }

    /** Rounds half away from zero to the given number of decimals. */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static float round(float value, int decimals) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }

    /** -1, 0 or 1. */
    public static int sign(float value) {
        if (Float.isNaN(value)) {
            throw new ArithmeticException("NaN has no sign");
        }
        return value > 0 ? 1 : value < 0 ? -1 : 0;
    }

    /** The value with negative zero made positive. */
    public static float toFloat(float value) {
        return value == 0.0f ? 0.0f : value;
    }

    /** An angle in degrees brought into [0, 360) and rounded to the given decimals. */
    public static float toAngle(float degrees, int decimals) {
        float angle = degrees % 360.0f;
        if (angle < 0) {
            angle += 360.0f;
        }
        angle = round(angle, decimals);
        return angle >= 360.0f ? angle - 360.0f : angle;
    }
}

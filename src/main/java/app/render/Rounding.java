package app.render;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal rounding with a midpoint rule: 0 rounds halves to even, 1 away from zero. */
public final class Rounding {
    private Rounding() {
    }

    public static double round(double value, int decimals, int midpoint) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        RoundingMode mode = midpoint == 1 ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN;
        return BigDecimal.valueOf(value).setScale(decimals, mode).doubleValue();
    }

    public static double round(float value, int decimals, int midpoint) {
        return round((double) value, decimals, midpoint);
    }
}

package app.render;

/** Numeric helpers. */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static double ceil(double value) {
        return Math.ceil(value);
    }
}

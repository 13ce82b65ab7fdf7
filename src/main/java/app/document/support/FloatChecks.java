package app.document.support;

/**
 * Tests on float values of the connector layout.
 */
public final class FloatChecks {
    /** Values closer than this count as equal. */
    public static final float EPSILON = 1e-4f;

    private FloatChecks() {
    }

    public static boolean isNaN(float value) {
        return Float.isNaN(value);
    }

    /**
     * An unset size is NaN or infinite.
     */
    public static boolean isUndefined(float value) {
        return Float.isNaN(value) || Float.isInfinite(value);
    }

    public static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) <= EPSILON;
    }
}

package app.document.common;

/**
 * Comparisons of layout coordinates that treat values within a small tolerance as equal, so that
 * rounding in earlier arithmetic does not move a point out of a box it lies on.
 */
public final class FloatCompare {
    /** Values closer than this count as equal. */
    public static final float EPSILON = 1e-4f;

    private FloatCompare() {
    }

    public static boolean areEqual(float a, float b) {
        return Math.abs(a - b) <= EPSILON;
    }

    public static boolean greaterOrEqual(float a, float b) {
        return a > b || areEqual(a, b);
    }

    public static boolean lessOrEqual(float a, float b) {
        return a < b || areEqual(a, b);
    }
}

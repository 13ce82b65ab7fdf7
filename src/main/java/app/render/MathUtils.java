package app.render;

/** Float comparisons with a tolerance, rounding and small numeric helpers. */
public final class MathUtils {
    /** Values closer than this count as equal. */
    public static final float EPSILON = 1.0e-5f;

    private MathUtils() {
    }

    /** value rounded up to a multiple of multiple (a positive number): 1000 to 512 gives 1024. */
    public static long roundUpTo(long value, int multiple) {
        return (value + multiple - 1) / multiple * multiple;
    }

    public static boolean nearlyEqual(float a, float b) {
        return nearlyEqual(a, b, EPSILON);
    }

    public static boolean nearlyEqual(float a, float b, float tolerance) {
        return a == b || Math.abs(a - b) <= tolerance;
    }

    public static boolean nearlyEqual(double a, double b) {
        return a == b || Math.abs(a - b) <= EPSILON;
    }

    public static boolean nearlyEqual(double a, double b, double tolerance) {
        return a == b || Math.abs(a - b) <= tolerance;
    }

    public static boolean isZero(float value) {
        return Math.abs(value) <= EPSILON;
    }

    public static boolean isZero(double value) {
        return Math.abs(value) <= EPSILON;
    }

    public static boolean isNearZero(float value) {
        return isZero(value);
    }

    public static boolean isNegligible(float value) {
        return isZero(value);
    }

    /** An unset size is NaN or zero. */
    public static boolean isUnset(float value) {
        return Float.isNaN(value) || value == 0;
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean isEqual(float a, float b) {
        return nearlyEqual(a, b);
    }

    public static boolean isEqual(double a, double b) {
        return nearlyEqual(a, b);
    }

    public static boolean lessOrEqual(float a, float b) {
        return a < b || nearlyEqual(a, b);
    }

    public static boolean isEven(int value) {
        return (value & 1) == 0;
    }

    /** Rounds half away from zero. */
    public static int round(double value) {
        return (int) (value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5));
    }

    public static int round(float value) {
        return round((double) value);
    }

    public static int round(int value) {
        return value;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }

    /** value limited to 0..max (a colour channel, a percentage). */
    public static double clamp(double value, double max) {
        return clamp(value, 0.0, max);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float minOf(float[] values) {
        float min = Float.POSITIVE_INFINITY;
        for (float v : values) {
            min = Math.min(min, v);
        }
        return min;
    }

    /** n! as a double, so large n stay finite longer. */
    public static double factorial(int n) {
        double result = 1;
        for (int i = 2; i <= n; i++) {
            result *= i;
        }
        return result;
    }

    /** An angle brought into [0, 360). */
    public static float normalizeDegrees(float degrees) {
        float d = degrees % 360f;
        return d < 0 ? d + 360f : d;
    }

    /** An angle brought into [0, 360). */
    public static double normalizeDegrees(double degrees) {
        double d = degrees % 360d;
        return d < 0 ? d + 360d : d;
    }

    /** The rectangle with non-negative width and height covering the same area. */
    public static Bounds normalized(Bounds bounds) {
        float x = Math.min(bounds.x, bounds.x + bounds.width);
        float y = Math.min(bounds.y, bounds.y + bounds.height);
        return new Bounds(x, y, Math.abs(bounds.width), Math.abs(bounds.height));
    }

    public static Bounds fromBounds(Bounds bounds) {
        return normalized(bounds);
    }

    /**
     * Whether a word may be broken after the character: a hyphen, U+2010, a soft hyphen (U+00AD) or
     * the document's optional hyphen mark U+001F.
     */
    public static boolean isBreakChar(char c) {
        return c == '-' || c == '\u2010' || c == '\u00ad' || c == '\u001f';
    }
}

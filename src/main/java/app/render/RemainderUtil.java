package app.render;

/**
 * Integer remainder as the engine computes it: the sign follows the dividend, so mod(-7, 3) is -1.
 */
public final class RemainderUtil {
    private RemainderUtil() {
    }

    public static int mod(int value, int divisor) {
        return value % divisor;
    }
}

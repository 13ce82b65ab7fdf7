package app.render;

/** Modulo that stays in range: the result lies between 0 and modulus, whatever value's sign. */
public final class ModUtil {
    private ModUtil() {
    }

    /** value modulo modulus, so -1 mod 7 gives 6. A modulus of 0 throws ArithmeticException. */
    public static int mod(int value, int modulus) {
        return Math.floorMod(value, modulus);
    }
}

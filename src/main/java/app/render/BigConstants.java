package app.render;

import java.math.BigInteger;

/**
 * BigInteger constants: ZERO and base, the 1 that powers of two are shifted from.
 */
public final class BigConstants {
    public static final BigInteger ZERO = BigInteger.ZERO;
    public static final BigInteger base = BigInteger.ONE;

    private BigConstants() {
    }
}

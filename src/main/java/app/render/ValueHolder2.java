/*
 * Holds a shared BigInteger constant one and a mutable context field.
 */
package app.render;

import java.math.BigInteger;

public final class ValueHolder2 {
    public static final BigInteger ONE = BigInteger.valueOf(1L);
    public KeyGenParams context;
}

package app.render;

import java.math.BigInteger;

/**
 * A Diffie-Hellman public value y = g^x mod p in its group.
 */
public final class DhPublicKey {
    public final BigInteger value;
    public final DhGroupParams parameters;

    /** The value must lie in 2..p-2. */
    public DhPublicKey(BigInteger value, DhGroupParams parameters) {
        BigInteger two = BigInteger.valueOf(2);
        if (value.compareTo(two) < 0 || value.compareTo(parameters.modulus.subtract(two)) > 0) {
            throw new IllegalArgumentException("invalid DH public value");
        }
        this.value = value;
        this.parameters = parameters;
    }
}

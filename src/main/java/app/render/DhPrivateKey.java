package app.render;

import java.math.BigInteger;

/**
 * A Diffie-Hellman private exponent x in its group. value and exponent name the exponent,
 * parameters and domain the group.
 */
public final class DhPrivateKey {
    public final BigInteger value;
    public final BigInteger exponent;
    public final DhGroupParams parameters;
    public final DhGroupParams domain;

    public DhPrivateKey(BigInteger value, DhGroupParams parameters) {
        if (value.signum() <= 0) {
            throw new IllegalArgumentException("DH private value must be positive");
        }
        this.value = value;
        this.exponent = value;
        this.parameters = parameters;
        this.domain = parameters;
    }
}

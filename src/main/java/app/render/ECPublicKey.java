package app.render;

import java.math.BigInteger;

/**
 * An EC key value d in its domain (the private scalar of a key pair); it must lie in 1..n-1.
 */
public final class ECPublicKey extends PrivateKeyParams {
    public final BigInteger value;

    public ECPublicKey(BigInteger value, ECDomain domain) {
        super(value, domain);
        if (value.signum() <= 0 || value.compareTo(domain.order) >= 0) {
            throw new IllegalArgumentException("EC key value out of range");
        }
        this.value = value;
    }
}

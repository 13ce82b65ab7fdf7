package app.render;

import java.math.BigInteger;

/** The private side of an EC key: the scalar d of its domain. */
public class PrivateKeyParams {
    public final BigInteger scalar;
    public final ECDomain domain;

    public PrivateKeyParams(BigInteger scalar, ECDomain domain) {
        this.scalar = scalar;
        this.domain = domain;
    }
}

package app.render;

import java.math.BigInteger;

/**
 * Elliptic curve domain parameters: the curve, the base point G, its order n, the cofactor h
 * and the seed the curve came from (may be null).
 */
public class DomainParams {
    public final Curve curve;
    public final ECPoint generator;
    public final BigInteger order;
    public final BigInteger cofactor;
    public final byte[] seed;

    public DomainParams(Curve curve, ECPoint generator, BigInteger order, BigInteger cofactor, byte[] seed) {
        if (curve == null || generator == null || order == null) {
            throw new IllegalArgumentException("curve, generator and order are required");
        }
        this.curve = curve;
        this.generator = generator;
        this.order = order;
        this.cofactor = cofactor == null ? BigInteger.ONE : cofactor;
        this.seed = seed == null ? null : seed.clone();
    }
}

package app.render;

import java.math.BigInteger;

/**
 * The domain parameters of a named curve as NamedCurves gives them: the curve, its base point,
 * the point's order and the cofactor, and the seed the curve was made from (null when none).
 */
public final class XYCurve {
    public final WrappedCurve curve;
    public final BigInteger order;
    public final BigInteger cofactor;
    private final ECPoint generator;
    private final byte[] seed;

    public XYCurve(org.bouncycastle.asn1.x9.X9ECParameters params) {
        this.curve = new WrappedCurve(params.getCurve());
        this.order = params.getN();
        this.cofactor = params.getH();
        this.generator = curve.wrap(params.getG());
        this.seed = params.getSeed();
    }

    public ECPoint generator() {
        return generator;
    }

    public byte[] seed() {
        return seed == null ? null : seed.clone();
    }
}

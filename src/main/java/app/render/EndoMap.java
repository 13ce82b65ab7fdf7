package app.render;

import java.math.BigInteger;

/**
 * An efficiently computable endomorphism of a curve (the GLV method): it splits a scalar k into
 * two about half as long, k = k0 + k1·λ modulo the group order, and gives the point map φ with
 * φ(P) = λ·P, so that k·P = k0·P + k1·φ(P). MathUtil.multiplySumPoints takes this path when the
 * curve has one.
 */
public interface EndoMap {
    /** The two halves {k0, k1} of the scalar. */
    BigInteger[] decomposeScalar(BigInteger k);

    /** The point map of the endomorphism. */
    CurveParams getPointMap();
}

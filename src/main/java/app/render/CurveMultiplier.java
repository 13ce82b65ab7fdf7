package app.render;

import java.math.BigInteger;

/**
 * The default point multiplier of the binary curves: k times p by doubling and adding over the
 * bits of k, from the top.
 */
public final class CurveMultiplier implements PointMultiplier {
    @Override
    public CurvePoint multiply(CurvePoint p, BigInteger k) {
        return p.multiply(k);
    }
}

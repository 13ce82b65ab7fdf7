package app.render;

import java.math.BigInteger;

/** Multiplies curve points by scalars. */
public interface PointMultiplier {
    CurvePoint multiply(CurvePoint p, BigInteger k);
}

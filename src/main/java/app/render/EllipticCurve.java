package app.render;

import java.math.BigInteger;

/**
 * A curve whose points are CurvePoint and coordinates FieldValue: its coefficients a and b, the
 * order and cofactor of its base point and the coordinate system its points use.
 */
public abstract class EllipticCurve {
    public FieldValue coefficientA;
    public FieldValue coefficientB;
    public BigInteger order;
    public BigInteger cofactor;
    public int coordinateSystem;

    public abstract int getFieldSize();

    public abstract FieldValue fromBigInteger(BigInteger x);

    public abstract CurvePoint createPoint(FieldValue x, FieldValue y);

    public abstract CurvePoint createPoint(FieldValue x, FieldValue y, FieldValue[] zs);

    public abstract CurvePoint getInfinity();

    public abstract EllipticCurve cloneCurve();

    public abstract boolean supportsCoordinate(int coord);

    public abstract PointMultiplier getDefaultMultiplier();

    /** A table of len points that reads every entry whatever index is asked for. */
    public abstract PointLookupTable precompute(CurvePoint[] points, int len);

    /** Replaces each point of the array by its normalized form. */
    public void normalizeAll(CurvePoint[] points) {
        for (int i = 0; i < points.length; ++i) {
            if (points[i] != null) points[i] = points[i].normalize();
        }
    }

    /** The base of the binary curves: m and the exponents of the reduction polynomial. */
    public abstract static class BinaryBase extends EllipticCurve {
        public final int m;
        public final int k1;
        public final int k2;
        public final int k3;

        protected BinaryBase(int m, int k1, int k2, int k3) {
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }

        /** Koblitz curves: a is 0 or 1 and b is 1. */
        public abstract boolean isKoblitz();

        /** Koblitz curves multiply through the Frobenius map, so a sum of two products needs no interleaving. */
        public boolean usesFastMultiply() {
            return isKoblitz();
        }
    }
}

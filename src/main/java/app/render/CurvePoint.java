package app.render;

import java.math.BigInteger;

/**
 * A point on an EllipticCurve: x and y with the z coordinates in zs, read according to the
 * curve's coordinate system. A point with null coordinates is the point at infinity.
 */
public abstract class CurvePoint {
    public final EllipticCurve curve;
    public final FieldValue x;
    public final FieldValue y;
    public final FieldValue[] zs;

    protected CurvePoint(EllipticCurve curve, FieldValue x, FieldValue y) {
        this(curve, x, y, x == null || curve == null ? new FieldValue[0] : new FieldValue[] {curve.fromBigInteger(BigInteger.ONE)});
    }

    protected CurvePoint(EllipticCurve curve, FieldValue x, FieldValue y, FieldValue[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }

    /** This point plus b. */
    public abstract CurvePoint addMixed(CurvePoint b);

    /** Twice this point plus b. */
    public CurvePoint addPoint(CurvePoint b) {
        return twice().addMixed(b);
    }

    public abstract CurvePoint twice();

    public abstract CurvePoint negate();

    /** The affine y coordinate. */
    public abstract FieldValue getAffineX();

    public CurvePoint add(CurvePoint b) {
        return addMixed(b);
    }

    public boolean isInfinity() {
        return x == null || y == null;
    }

    public FieldValue getZCoord(int index) {
        return index < 0 || index >= zs.length ? null : zs[index];
    }

    /** 2^e times this point. */
    public CurvePoint timesPow2(int e) {
        if (e < 0) throw new IllegalArgumentException("'e' cannot be negative");
        CurvePoint p = this;
        while (--e >= 0) p = p.twice();
        return p;
    }

    /** The affine x coordinate: x after normalizing. */
    public FieldValue affineX() {
        return normalize().x;
    }

    /**
     * The same point with z equal to one. Homogeneous and lambda coordinates divide x and y by z,
     * Jacobian ones (systems 2 to 4) x by z squared and y by z cubed.
     */
    public CurvePoint normalize() {
        if (isInfinity() || zs.length == 0 || zs[0].isOne()) return this;
        FieldValue zInv = zs[0].invert();
        FieldValue sx = zInv;
        FieldValue sy = zInv;
        int coord = curve.coordinateSystem;
        if (coord >= 2 && coord <= 4) {
            sx = zInv.square();
            sy = sx.multiply(zInv);
        }
        FieldValue one = curve.fromBigInteger(BigInteger.ONE);
        return curve.createPoint(x.multiply(sx), y.multiply(sy), new FieldValue[] {one});
    }

    /** k times this point, by doubling and adding over the bits of k from the top. */
    public CurvePoint multiply(BigInteger k) {
        if (k.signum() < 0) return negate().multiply(k.negate());
        CurvePoint result = curve.getInfinity();
        for (int i = k.bitLength() - 1; i >= 0; --i) {
            result = result.twice();
            if (k.testBit(i)) result = result.add(this);
        }
        return result.normalize();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CurvePoint)) return false;
        CurvePoint a = normalize();
        CurvePoint b = ((CurvePoint) o).normalize();
        if (a.isInfinity() || b.isInfinity()) return a.isInfinity() && b.isInfinity();
        return a.x.equals(b.x) && a.y.equals(b.y);
    }

    @Override
    public int hashCode() {
        CurvePoint a = normalize();
        return a.isInfinity() ? 0 : a.x.hashCode() * 31 + a.y.hashCode();
    }

    /** The base of points on binary curves. */
    public abstract static class BinaryPoint extends CurvePoint {
        protected BinaryPoint(EllipticCurve curve, FieldValue x, FieldValue y) {
            super(curve, x, y);
        }

        protected BinaryPoint(EllipticCurve curve, FieldValue x, FieldValue y, FieldValue[] zs) {
            super(curve, x, y, zs);
        }
    }

    /** The base of points on prime field curves. */
    public abstract static class FieldPoint extends CurvePoint {
        protected FieldPoint(EllipticCurve curve, FieldValue x, FieldValue y) {
            super(curve, x, y);
        }

        protected FieldPoint(EllipticCurve curve, FieldValue x, FieldValue y, FieldValue[] zs) {
            super(curve, x, y, zs);
        }
    }
}

package app.render;

import java.math.BigInteger;

/**
 * A point on a binary curve (Curve) in projective form: x and y with the z coordinates in zs. A
 * point with null coordinates is the point at infinity.
 */
public abstract class ECPoint {
    public final Curve curve;
    public final Chain x;
    public final Chain y;
    public final Chain[] zs;

    protected ECPoint(Curve curve, Chain x, Chain y) {
        this(curve, x, y, x == null || curve == null ? new Chain[0] : new Chain[] {curve.fromBigInteger(BigInteger.ONE)});
    }

    protected ECPoint(Curve curve, Chain x, Chain y, Chain[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }

    public abstract ECPoint add(ECPoint b);

    /** Twice this point plus b. */
    public abstract ECPoint addPoint(ECPoint b);

    public abstract ECPoint twice();

    public abstract ECPoint negate();

    /** The affine y coordinate. */
    public abstract Chain square();

    public boolean isInfinity() {
        return x == null || y == null;
    }

    public Chain getZCoord(int index) {
        return index < 0 || index >= zs.length ? null : zs[index];
    }

    /**
     * The same point with z equal to one: x and y are multiplied by the inverse of z. Infinity
     * and points already affine are returned as they are.
     */
    public ECPoint doublePoint() {
        if (isInfinity() || zs.length == 0 || zs[0].isOne()) return this;
        Chain zInv = zs[0].invert();
        return curve.createRawPoint(x.multiply(zInv), y.multiply(zInv), new Chain[] {zInv.one()});
    }

    /** The affine form of this point (z = 1). */
    public ECPoint normalize() {
        return doublePoint();
    }

    /** k times this point, by doubling and adding over the bits of k from the top. */
    public ECPoint multiply(BigInteger k) {
        if (k.signum() < 0) return negate().multiply(k.negate());
        ECPoint result = curve.getInfinity();
        for (int i = k.bitLength() - 1; i >= 0; --i) {
            result = result.twice();
            if (k.testBit(i)) result = result.add(this);
        }
        return result.doublePoint();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ECPoint)) return false;
        ECPoint a = doublePoint();
        ECPoint b = ((ECPoint) o).doublePoint();
        if (a.isInfinity() || b.isInfinity()) return a.isInfinity() && b.isInfinity();
        return a.x.equals(b.x) && a.y.equals(b.y);
    }

    @Override
    public int hashCode() {
        ECPoint a = doublePoint();
        return a.isInfinity() ? 0 : a.x.hashCode() * 31 + a.y.hashCode();
    }

    /** The base of the concrete point classes. */
    public abstract static class Base extends ECPoint {
        protected Base(Curve curve, Chain x, Chain y) {
            super(curve, x, y);
        }

        protected Base(Curve curve, Chain x, Chain y, Chain[] zs) {
            super(curve, x, y, zs);
        }
    }
}

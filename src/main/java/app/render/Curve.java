package app.render;

import java.math.BigInteger;

/**
 * A curve over a binary field of 2^m elements, reduced by x^m + x^k1 (+ x^k2 + x^k3) + 1. Its
 * points are ECPoint and its coordinates Chain.
 */
public abstract class Curve {
    public Chain a;
    public Chain b;
    public BigInteger order;
    public BigInteger cofactor;
    public int coordSystem;

    public abstract int getFieldSize();

    public abstract Chain fromBigInteger(BigInteger value);

    public abstract ECPoint createPoint(Chain x, Chain y);

    public abstract ECPoint createRawPoint(Chain x, Chain y, Chain[] zs);

    public abstract ECPoint getInfinity();

    public abstract Curve cloneCurve();

    public abstract boolean supportsCoordinateSystem(int coord);

    /** True when the reduction polynomial has three terms (k2 and k3 zero). */
    public abstract boolean isTrinomial();

    /** A table of count points that reads every entry whatever index is asked for. */
    public abstract PointLookup createLookupTable(ECPoint[] points, int count);

    /** Whether points of the other curve can be taken onto this one: the same field and coefficients. */
    public boolean matchesCurve(Curve other) {
        return other == this || other != null && getFieldSize() == other.getFieldSize()
                && a.equals(other.a) && b.equals(other.b);
    }

    /** The point with the same coordinates on this curve; points of this curve are returned as they are. */
    public ECPoint map(ECPoint point) {
        if (point.curve == this) {
            return point;
        }
        if (point.isInfinity()) {
            return getInfinity();
        }
        Chain[] zs = new Chain[point.zs.length];
        for (int i = 0; i < zs.length; i++) {
            zs[i] = fromBigInteger(point.zs[i].toBigInteger());
        }
        return createRawPoint(fromBigInteger(point.x.toBigInteger()), fromBigInteger(point.y.toBigInteger()), zs);
    }

    /** As map, for a point already in affine form. */
    public ECPoint mapNormalized(ECPoint point) {
        return map(point);
    }

    /**
     * The point of an encoding: 00 is infinity, 04 x y the uncompressed form (each coordinate in
     * the field's byte length). The compressed forms 02/03 need the field's square root, which
     * curves that can take it give by overriding this.
     */
    public ECPoint decodePoint(byte[] encoded) {
        int length = (getFieldSize() + 7) / 8;
        if (encoded.length == 1 && encoded[0] == 0) {
            return getInfinity();
        }
        if (encoded[0] != 4 || encoded.length != 2 * length + 1) {
            throw new IllegalArgumentException("Invalid point encoding 0x" + Integer.toString(encoded[0] & 0xff, 16));
        }
        BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1, 1 + length));
        BigInteger y = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1 + length, encoded.length));
        return createPoint(fromBigInteger(x), fromBigInteger(y));
    }

    /** The base of the binary curves: m and the exponents of the reduction polynomial. */
    public abstract static class Base extends Curve {
        public final int m;
        public final int k1;
        public final int k2;
        public final int k3;

        protected Base(int m, int k1, int k2, int k3) {
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }
    }
}

package app.render;

import java.math.BigInteger;

/**
 * A Curve whose field and point arithmetic is done by a Bouncy Castle curve (the named curves
 * NamedCurves gives, such as P-256). Its points are kept in affine form (coordinate system 0).
 */
public final class WrappedCurve extends Curve {
    public final org.bouncycastle.math.ec.ECCurve curve;

    public WrappedCurve(org.bouncycastle.math.ec.ECCurve curve) {
        this.curve = curve;
        this.a = new Element(curve.getA());
        this.b = new Element(curve.getB());
        this.order = curve.getOrder();
        this.cofactor = curve.getCofactor();
        this.coordSystem = 0;
    }

    /** The point of this curve that stands for a Bouncy Castle point. */
    public ECPoint wrap(org.bouncycastle.math.ec.ECPoint point) {
        return new Point(this, point.normalize());
    }

    @Override
    public int getFieldSize() {
        return curve.getFieldSize();
    }

    @Override
    public Chain fromBigInteger(BigInteger value) {
        return new Element(curve.fromBigInteger(value));
    }

    @Override
    public ECPoint createPoint(Chain x, Chain y) {
        return wrap(curve.createPoint(x.toBigInteger(), y.toBigInteger()));
    }

    /** z, when given and not one, divides both coordinates (homogeneous form, as ECPoint reads it). */
    @Override
    public ECPoint createRawPoint(Chain x, Chain y, Chain[] zs) {
        if (zs != null && zs.length > 0 && !zs[0].isOne()) {
            Chain zInv = zs[0].invert();
            return createPoint(x.multiply(zInv), y.multiply(zInv));
        }
        return createPoint(x, y);
    }

    @Override
    public ECPoint getInfinity() {
        return new Point(this, curve.getInfinity());
    }

    @Override
    public Curve cloneCurve() {
        return new WrappedCurve(curve);
    }

    @Override
    public boolean supportsCoordinateSystem(int coord) {
        return coord == 0;
    }

    /** Prime-field curves have no reduction polynomial; a binary one has three terms when it is a trinomial. */
    @Override
    public boolean isTrinomial() {
        return curve instanceof org.bouncycastle.math.ec.ECCurve.F2m && ((org.bouncycastle.math.ec.ECCurve.F2m) curve).isTrinomial();
    }

    @Override
    public PointLookup createLookupTable(final ECPoint[] points, final int count) {
        final ECPoint[] table = points.clone();
        return new PointLookup() {
            @Override
            public int getSize() {
                return count;
            }

            // Every entry is read whatever the index; an index outside 0..count-1 gives infinity.
            @Override
            public ECPoint lookup(int index) {
                ECPoint found = getInfinity();
                for (int i = 0; i < count; ++i) {
                    ECPoint entry = table[i];
                    found = i == index ? entry : found;
                }
                return found;
            }
        };
    }

    @Override
    public ECPoint decodePoint(byte[] encoded) {
        return wrap(curve.decodePoint(encoded));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WrappedCurve && curve.equals(((WrappedCurve) o).curve);
    }

    @Override
    public int hashCode() {
        return curve.hashCode();
    }

    /** A field element of the wrapped curve. */
    public static final class Element extends Chain {
        public final org.bouncycastle.math.ec.ECFieldElement value;

        public Element(org.bouncycastle.math.ec.ECFieldElement value) {
            this.value = value;
        }

        private static org.bouncycastle.math.ec.ECFieldElement of(Chain b) {
            return ((Element) b).value;
        }

        @Override
        public Chain add(Chain b) {
            return new Element(value.add(of(b)));
        }

        @Override
        public Chain multiply(Chain b) {
            return new Element(value.multiply(of(b)));
        }

        @Override
        public Chain square() {
            return new Element(value.square());
        }

        @Override
        public Chain invert() {
            return new Element(value.invert());
        }

        @Override
        public boolean isZero() {
            return value.isZero();
        }

        @Override
        public boolean isOne() {
            return value.isOne();
        }

        @Override
        public Chain one() {
            return new Element(value.add(value.negate()).addOne());
        }

        @Override
        public BigInteger toBigInteger() {
            return value.toBigInteger();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Element && value.equals(((Element) o).value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }

    /** A point of the wrapped curve, in affine form. */
    public static final class Point extends ECPoint.Base {
        public final org.bouncycastle.math.ec.ECPoint point;

        Point(WrappedCurve curve, org.bouncycastle.math.ec.ECPoint point) {
            super(curve, point.isInfinity() ? null : new Element(point.getAffineXCoord()),
                point.isInfinity() ? null : new Element(point.getAffineYCoord()));
            this.point = point;
        }

        private WrappedCurve wrapped() {
            return (WrappedCurve) curve;
        }

        private static org.bouncycastle.math.ec.ECPoint of(ECPoint b) {
            return ((Point) b).point;
        }

        @Override
        public ECPoint add(ECPoint b) {
            return wrapped().wrap(point.add(of(b)));
        }

        @Override
        public ECPoint addPoint(ECPoint b) {
            return wrapped().wrap(point.twicePlus(of(b)));
        }

        @Override
        public ECPoint twice() {
            return wrapped().wrap(point.twice());
        }

        @Override
        public ECPoint negate() {
            return wrapped().wrap(point.negate());
        }

        @Override
        public Chain square() {
            return y;
        }

        @Override
        public ECPoint multiply(BigInteger k) {
            return wrapped().wrap(point.multiply(k));
        }
    }
}

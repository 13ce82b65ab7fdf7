package app.render;

import java.math.BigInteger;

/**
 * A Curve seen as an EllipticCurve: its points as CurvePoint and its field elements as
 * FieldValue, with the arithmetic left to the Curve's own points. MathUtil.importPoint takes a
 * point of a Curve into this form. Points are kept in affine form (coordinate system 0).
 */
public final class CurveView extends EllipticCurve {
    public final Curve source;

    public CurveView(Curve source) {
        this.source = source;
        this.coefficientA = source.a == null ? null : new Value(source.a, source.getFieldSize());
        this.coefficientB = source.b == null ? null : new Value(source.b, source.getFieldSize());
        this.order = source.order;
        this.cofactor = source.cofactor;
        this.coordinateSystem = 0;
    }

    /** The point of this view that stands for a point of the source curve. */
    public CurvePoint wrap(ECPoint point) {
        return new Point(this, source.map(point).normalize());
    }

    private Chain chain(FieldValue value) {
        return ((Value) value).chain;
    }

    @Override
    public int getFieldSize() {
        return source.getFieldSize();
    }

    @Override
    public FieldValue fromBigInteger(BigInteger x) {
        return new Value(source.fromBigInteger(x), source.getFieldSize());
    }

    @Override
    public CurvePoint createPoint(FieldValue x, FieldValue y) {
        return wrap(source.createPoint(chain(x), chain(y)));
    }

    /** z, when given and not one, divides both coordinates (homogeneous form). */
    @Override
    public CurvePoint createPoint(FieldValue x, FieldValue y, FieldValue[] zs) {
        if (zs != null && zs.length > 0 && !zs[0].isOne()) {
            FieldValue zInv = zs[0].invert();
            return createPoint(x.multiply(zInv), y.multiply(zInv));
        }
        return createPoint(x, y);
    }

    @Override
    public CurvePoint getInfinity() {
        return new Point(this, source.getInfinity());
    }

    @Override
    public EllipticCurve cloneCurve() {
        return new CurveView(source);
    }

    @Override
    public boolean supportsCoordinate(int coord) {
        return coord == 0;
    }

    @Override
    public PointMultiplier getDefaultMultiplier() {
        return (p, k) -> p.multiply(k);
    }

    @Override
    public PointLookupTable precompute(final CurvePoint[] points, final int len) {
        final CurvePoint[] table = points.clone();
        return new PointLookupTable() {
            @Override
            public int size() {
                return len;
            }

            // Every entry is read whatever the index; an index outside 0..len-1 gives infinity.
            @Override
            public CurvePoint lookup(int index) {
                CurvePoint found = getInfinity();
                for (int i = 0; i < len; ++i) {
                    CurvePoint entry = table[i];
                    found = i == index ? entry : found;
                }
                return found;
            }
        };
    }

    /** A field element of the source curve. */
    public static final class Value extends FieldValue {
        public final Chain chain;
        private final int fieldSize;

        public Value(Chain chain, int fieldSize) {
            this.chain = chain;
            this.fieldSize = fieldSize;
        }

        private Value of(Chain c) {
            return new Value(c, fieldSize);
        }

        @Override
        public FieldValue add(FieldValue b) {
            return of(chain.add(((Value) b).chain));
        }

        @Override
        public FieldValue addOne() {
            return of(chain.add(chain.one()));
        }

        @Override
        public FieldValue multiply(FieldValue b) {
            return of(chain.multiply(((Value) b).chain));
        }

        @Override
        public FieldValue square() {
            return of(chain.square());
        }

        @Override
        public FieldValue invert() {
            return of(chain.invert());
        }

        @Override
        public boolean isZero() {
            return chain.isZero();
        }

        @Override
        public boolean isOne() {
            return chain.isOne();
        }

        @Override
        public BigInteger toBigInteger() {
            return chain.toBigInteger();
        }

        @Override
        public int getFieldSize() {
            return fieldSize;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Value && chain.equals(((Value) o).chain);
        }

        @Override
        public int hashCode() {
            return chain.hashCode();
        }
    }

    /** A point of the source curve, in affine form. */
    public static final class Point extends CurvePoint {
        public final ECPoint point;

        Point(CurveView curve, ECPoint point) {
            super(curve, point.isInfinity() ? null : new Value(point.x, curve.getFieldSize()),
                point.isInfinity() ? null : new Value(point.y, curve.getFieldSize()));
            this.point = point;
        }

        private CurveView view() {
            return (CurveView) curve;
        }

        @Override
        public CurvePoint addMixed(CurvePoint b) {
            return view().wrap(point.add(((Point) b).point));
        }

        @Override
        public CurvePoint twice() {
            return view().wrap(point.twice());
        }

        @Override
        public CurvePoint negate() {
            return view().wrap(point.negate());
        }

        @Override
        public FieldValue getAffineX() {
            return x;
        }
    }
}

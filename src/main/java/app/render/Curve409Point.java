package app.render;

/**
 * A point on the 409-bit Koblitz curve y^2 + xy = x^3 + a x^2 + b, in lambda coordinates: x, and
 * in y the slope L = x + y/x, both over z. The point with x zero keeps its affine y in y.
 * Sums and doubles are worked out in affine form and returned with z equal to one.
 */
public final class Curve409Point extends CurvePoint.BinaryPoint {

    public Curve409Point(EllipticCurve curve, FieldValue x, FieldValue y) {
        super(curve, x, y);
    }

    public Curve409Point(EllipticCurve curve, FieldValue x, FieldValue y, FieldValue[] zs) {
        super(curve, x, y, zs);
    }

    /** The affine y: (L + x) * x, or the stored y where x is zero. */
    @Override
    public FieldValue getAffineX() {
        CurvePoint p = normalize();
        if (p.isInfinity() || p.x.isZero()) return p.y;
        return p.y.add(p.x).multiply(p.x);
    }

    /** The point of affine coordinates x and y. */
    private CurvePoint fromAffine(FieldValue ax, FieldValue ay) {
        if (ax.isZero()) return new Curve409Point(curve, ax, ay);
        return new Curve409Point(curve, ax, ay.divide(ax).add(ax));
    }

    @Override
    public CurvePoint addMixed(CurvePoint b) {
        if (isInfinity()) return b;
        if (b.isInfinity()) return this;
        CurvePoint p = normalize();
        CurvePoint q = b.normalize();
        FieldValue x1 = p.x, y1 = p.getAffineX();
        FieldValue x2 = q.x, y2 = q.getAffineX();
        FieldValue dx = x1.add(x2);
        if (dx.isZero()) {
            // Same x: the same point doubles, the opposite one sums to infinity.
            return y1.add(y2).isZero() ? twice() : curve.getInfinity();
        }
        FieldValue l = y1.add(y2).divide(dx);
        FieldValue x3 = l.square().add(l).add(dx).add(curve.coefficientA);
        FieldValue y3 = l.multiply(x1.add(x3)).add(x3).add(y1);
        return fromAffine(x3, y3);
    }

    @Override
    public CurvePoint twice() {
        if (isInfinity()) return this;
        CurvePoint p = normalize();
        FieldValue x1 = p.x;
        // A point with x zero is its own negative, so it doubles to infinity.
        if (x1.isZero()) return curve.getInfinity();
        FieldValue y1 = p.getAffineX();
        FieldValue l = x1.add(y1.divide(x1));
        FieldValue x3 = l.square().add(l).add(curve.coefficientA);
        FieldValue y3 = x1.square().add(l.addOne().multiply(x3));
        return fromAffine(x3, y3);
    }

    /** -(x, y) is (x, x + y): in lambda form L gains z. x zero and infinity are their own negatives. */
    @Override
    public CurvePoint negate() {
        if (isInfinity() || x.isZero()) return this;
        FieldValue z = zs[0];
        return new Curve409Point(curve, x, y.add(z), new FieldValue[] {z});
    }
}

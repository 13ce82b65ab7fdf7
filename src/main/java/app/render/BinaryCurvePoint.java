/*
 * Implements group operations for points stored as x, y and a single z in zs[0], all FieldValue;
 * the formulas name y as L. addPoint has a direct formula for when the other point has z equal to
 * one and a nonzero x. addMixed brings both points to a common scale by multiplying each side's x
 * and y by the other side's z. twice and negate build new points and leave this one unchanged.
 * Each method treats zero x as a special case, and zero-x results are built as (0, coefficientB)
 * through the three-argument constructor.
 */
package app.render;

import app.util.CommonUtils;

/**
 * Point on a binary curve.
 */
public final class BinaryCurvePoint extends CurvePoint.BinaryPoint {

    public BinaryCurvePoint(EllipticCurve curve, FieldValue x, FieldValue y) {
        super(curve, x, y);
    }

    public BinaryCurvePoint(EllipticCurve curve, FieldValue x, FieldValue y,
                            FieldValue[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    public final CurvePoint addPoint(CurvePoint b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return twice();
        }

        EllipticCurve curve = this.curve;

        FieldValue X1 = x;
        if (X1.isZero()) {
            return b;
        }

        FieldValue X2 = b.x;
        FieldValue Z2 = b.getZCoord(0);

        // Fast path: b has z equal to one and a nonzero x, so its coordinates need no scaling. T,
        // A and B are the intermediates the result is assembled from.
        if (!X2.isZero() && Z2.isOne()) {
            FieldValue L1 = y;
            FieldValue Z1 = zs[0];
            FieldValue L2 = b.y;

            FieldValue X1Sq = X1.square();
            FieldValue L1Sq = L1.square();
            FieldValue Z1Sq = Z1.square();
            FieldValue L1Z1 = L1.multiply(Z1);

            FieldValue T = Z1Sq.add(L1Sq).add(L1Z1);
            FieldValue A = L2.multiply(Z1Sq).add(L1Sq).multiplyPlusProduct(T, X1Sq, Z1Sq);
            FieldValue X2Z1Sq = X2.multiply(Z1Sq);
            FieldValue B = X2Z1Sq.add(T).square();

            if (B.isZero()) {
                if (A.isZero()) {
                    return b.twice();
                }
                return curve.getInfinity();
            }

            // A zero A yields the point with zero x, whose y is the curve's coefficientB.
            if (A.isZero()) {
                return new BinaryCurvePoint(curve, A, curve.coefficientB);
            }

            // The new x is A²·X2·Z1², the new z is A·B·Z1², and the new y combines (A + B)², T, L2
            // + 1 and Z3 through multiplyPlusProduct.
            FieldValue X3 = A.square().multiply(X2Z1Sq);
            FieldValue Z3 = A.multiply(B).multiply(Z1Sq);
            FieldValue L3 = A.add(B).square().multiplyPlusProduct(T, L2.addOne(), Z3);

            return new BinaryCurvePoint(curve, X3, L3, new FieldValue[]{Z3});
        }

        return twice().addMixed(b);
    }

    @Override
    public final CurvePoint addMixed(CurvePoint b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }

        EllipticCurve curve = this.curve;

        FieldValue X1 = x;
        FieldValue X2 = b.x;

        // When this point has a zero x, the operands are swapped so the remaining code can assume
        // X1 is nonzero. If both x values are zero, the sum is infinity.
        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.getInfinity();
            }

            return b.addMixed(this);
        }

        FieldValue L1 = y;
        FieldValue Z1 = zs[0];
        FieldValue L2 = b.y;
        FieldValue Z2 = b.getZCoord(0);

        // Cross-multiplication puts both x values over the same z: U2 = X2·Z1 and U1 = X1·Z2, and
        // likewise S2 and S1 for y. Each multiplication is skipped when the z it would use is one.
        boolean Z1IsOne = Z1.isOne();
        FieldValue U2 = X2, S2 = L2;
        if (!Z1IsOne) {
            U2 = U2.multiply(Z1);
            S2 = S2.multiply(Z1);
        }

        boolean Z2IsOne = Z2.isOne();
        FieldValue U1 = X1, S1 = L1;
        if (!Z2IsOne) {
            U1 = U1.multiply(Z2);
            S1 = S1.multiply(Z2);
        }

        FieldValue A = S1.add(S2);
        FieldValue B = U1.add(U2);

        // B = U1 + U2 is zero when both points share x after scaling. Equal scaled y values (A
        // zero) then mean doubling, and differing ones give infinity.
        if (B.isZero()) {
            if (A.isZero()) {
                return twice();
            }

            return curve.getInfinity();
        }

        FieldValue X3, L3, Z3;
        // When b has zero x, this point is normalized and the sum is formed from normalized values
        // through the quotient L. The resulting z is built from BigConstants.base.
        if (X2.isZero()) {
            CurvePoint p = normalize();
            FieldValue X1n = p.x;
            FieldValue Y1 = p.getAffineX();

            FieldValue L = Y1.add(L2).divide(X1n);

            X3 = L.square().add(L).add(X1n).addOne();
            if (X3.isZero()) {
                return new BinaryCurvePoint(curve, X3, curve.coefficientB);
            }

            L3 = L.multiply(X1n.add(X3)).add(X3).add(Y1).divide(X3).add(X3);
            Z3 = curve.fromBigInteger(BigConstants.base);
        } else {
            // General case: the new x is A·U1·A·U2, and a zero result falls back to the (0,
            // coefficientB) point.
            FieldValue BSquared = B.square();
            FieldValue AU1 = A.multiply(U1);
            FieldValue AU2 = A.multiply(U2);

            X3 = AU1.multiply(AU2);
            if (X3.isZero()) {
                return new BinaryCurvePoint(curve, X3, curve.coefficientB);
            }

            FieldValue ABZ2 = A.multiply(BSquared);
            if (!Z2IsOne) {
                ABZ2 = ABZ2.multiply(Z2);
            }

            // The new y combines AU2 + B² with ABZ2 and L1 + Z1 via squarePlusProduct. The new z
            // is ABZ2, multiplied by Z1 unless Z1 is one.
            L3 = AU2.add(BSquared).squarePlusProduct(ABZ2, L1.add(Z1));

            Z3 = !Z1IsOne ? ABZ2.multiply(Z1) : ABZ2;
        }

        return new BinaryCurvePoint(curve, X3, L3, new FieldValue[]{Z3});
    }

    @Override
    public final CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        EllipticCurve curve = this.curve;

        FieldValue X1 = x;
        if (X1.isZero()) {
            return curve.getInfinity();
        }

        FieldValue Y1 = y;
        FieldValue Z1 = zs[0];

        // When Z1 is one, two multiplications are saved: U1 is simply Y1 and Z1Squared stays Z1.
        boolean Z1IsOne = Z1.isOne();
        FieldValue U1 = Z1IsOne ? Y1
                : Y1.multiply(Z1);
        FieldValue Z1Squared = Z1IsOne ? Z1 : Z1.square();

        FieldValue T = CommonUtils.chainThree(Y1, U1, Z1Squared);
        if (T.isZero()) {
            return new BinaryCurvePoint(curve, T, curve.coefficientB);
        }

        // X1Squared holds T squared, which becomes the new x. The new z is T·Z1², or just T when
        // Z1 is one.
        FieldValue X1Squared = T
                .square();
        FieldValue M = Z1IsOne ? T
                : T.multiply(Z1Squared);
        FieldValue a = Y1.add(X1).square();
        FieldValue h = a.add(T).add(Z1Squared).multiply(a).add(X1Squared);

        return new BinaryCurvePoint(curve, X1Squared, h, new FieldValue[]{M});
    }

    @Override
    public final CurvePoint negate() {
        if (isInfinity()) {
            return this;
        }

        FieldValue X = x;
        if (X.isZero()) {
            return this;
        }

        FieldValue Y = y,
                Z = zs[0];
        // Negation keeps x and z and replaces y with Y + Z.
        return new BinaryCurvePoint(curve, X, Y.add(Z), new FieldValue[]{Z});
    }

    @Override
    public final FieldValue getAffineX() {
        FieldValue X = x, Y = y;

        // The infinity test comes first, so null coordinates are never read. For infinity or zero
        // x, y is returned unchanged.
        if (isInfinity() || X.isZero()) {
            return Y;
        }

        // The returned value is (Y + X)·X, divided by Z only when Z is not one.
        FieldValue L = Y.add(X).multiply(X);

        FieldValue Z = zs[0];
        if (!Z.isOne()) {
            L = L.divide(Z);
        }

        return L;
    }
}

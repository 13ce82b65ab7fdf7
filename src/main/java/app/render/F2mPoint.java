/*
 * Implements point addition, doubling and negation for curve points stored as x, y and one z
 * coordinate in zs[0]. Every method first checks the infinity point and a zero x. In those cases
 * it returns an existing point, the curve's infinity, or a point with x zero and y one. add works
 * directly only when b has z one and a nonzero x, and otherwise falls back to twice().addPoint(b).
 * Each result is a new F2mPoint, and neither operand is changed.
 */
package app.render;

import app.util.CommonUtils;

public final class F2mPoint extends ECPoint.Base {
	/**
	 * The main formula reads b.x and b.y without scaling them by b's z, so it only runs after the
	 * check below confirms that z2 is one.
	 */
	@Override public final ECPoint add(ECPoint b) {
		if (isInfinity()) return b;
		if (b.isInfinity()) return twice();
		Curve curve = this.curve;
		Chain x1 = x;
		Chain y1 = y;
		// A receiver whose x is zero returns b unchanged, before any of b's coordinates are read.
		if (x1.isZero()) return b;
		Chain x2 = b.x;
		Chain z2 = b.getZCoord(0);
		boolean isOne = z2.isOne();
		if (x2.isZero() || !isOne) return twice().addPoint(b);
		Chain z1 = zs[0];
		Chain y2 = b.y;
		Chain X1 = x1.square();
		Chain Y1 = y1.square();
		Chain Z1 = z1.square();
		Chain y1z1 = y1.multiply(z1);
		Chain T = Z1.add(Y1).add(y1z1);
		Chain L = y2.multiply(Z1).add(Y1).mulAdd3(T, X1, Z1);
		Chain x2Z1 = x2.multiply(Z1);
		Chain a = x2Z1.add(T).square();
		// A zero a has two outcomes: a zero L gives b.twice(), and a nonzero L gives the curve's
		// infinity.
		if (a.isZero()) {
			return L.isZero() ? b.twice() : curve.getInfinity();
		} else if (L.isZero()) {
			// L is zero in this branch, so the new point's x is that zero and its y is the field's
			// one taken from curve.b.
			return new F2mPoint(curve, L, curve.b.one());
		} else {
			Chain X2 = L.square().multiply(x2Z1);
			Chain zz = L.multiply(a).multiply(Z1);
			Chain w = L.add(a).square().mulAdd3(T, y2.invert(), zz);
			return new F2mPoint(curve, X2, w, new Chain[] {zz});
		}
	}
	/**
	 * Before comparing the two points, addPoint scales each point's x and y by the other point's
	 * z, giving U2/S2 and X1/S1, unless that z is one.
	 */
	@Override public final ECPoint addPoint(ECPoint b) {
		if (isInfinity()) return b;
		else if (b.isInfinity()) return this;
		Curve curve = this.curve;
		Chain X1 = x;
		Chain X2 = b.x;
		if (X1.isZero()) {
			return !X2.isZero() ? b.addPoint(this) : curve.getInfinity();
		} else {
			Chain L1 = y;
			Chain Z1 = zs[0];
			Chain L2 = b.y;
			Chain Z2 = b.getZCoord(0);
			// The z1IsOne and z2IsOne flags skip multiplications by a z that is one.
			boolean z1IsOne = Z1.isOne();
			Chain U2;
			Chain S2;
			if (!z1IsOne) {
				U2 = X2.multiply(Z1);
				S2 = L2.multiply(Z1);
			} else {
				U2 = X2;
				S2 = L2;
			}
			boolean z2IsOne = Z2.isOne();
			Chain S1;
			if (!z2IsOne) {
				X1 = X1.multiply(Z2);
				S1 = L1.multiply(Z2);
			} else {
				S1 = L1;
			}
			Chain A = S1.add(S2);
			Chain B = X1.add(U2);
			Chain zz;
			Chain w;
			Chain z3;
			// A zero B means the scaled x values match. A zero A as well means the points match
			// and are doubled, otherwise the result is infinity.
			if (B.isZero()) {
				if (A.isZero()) {
					return twice();
				} else {
					return curve.getInfinity();
				}
			} else if (X2.isZero()) {
				ECPoint p = doublePoint();
				Chain X = p.x;
				Chain Y = p.square();
				Chain L = Y.add(L2).divide(X);
				zz = L.square().add(L).add(X).invert();
				if (zz.isZero()) return new F2mPoint(curve, zz, curve.b.one());
				w = L.multiply(X.add(zz)).add(zz).add(Y).divide(zz).add(zz);
				z3 = curve.fromBigInteger(BigConstants.base);
			} else {
				Chain B2 = B.square();
				Chain AU1 = A.multiply(X1);
				Chain AU2 = A.multiply(U2);
				zz = AU1.multiply(AU2);
				// A zero zz returns the point with x zero and y one instead of building one with a
				// zero x.
				if (zz.isZero()) return new F2mPoint(curve, zz, curve.b.one());
				Chain ABZ2 = A.multiply(B2);
				if (!z2IsOne) {
					ABZ2 = ABZ2.multiply(Z2);
				}
				w = AU2.add(B2).mulAdd2(ABZ2, L1.add(Z1));
				z3 = !z1IsOne ? ABZ2.multiply(Z1) : ABZ2;
			}

			return new F2mPoint(curve, zz, w, new Chain[] {z3});
		}
	}
	/**
	 * T is y·z and T2 is z², and both reduce to y and z when z is one. a mixes y1, T and T2
	 * through CommonUtils.chainThree, and a zero a gives the x-zero point.
	 */
	@Override public final ECPoint twice() {
		if (isInfinity()) return this;
		Curve c = curve;
		Chain x1 = x;
		if (x1.isZero()) return c.getInfinity();
		Chain y1 = y;
		Chain z1 = zs[0];
		boolean z1IsOne = z1.isOne();
		Chain T = z1IsOne ? y1 : y1.multiply(z1);
		Chain T2 = z1IsOne ? z1 : z1.square();
		Chain a = CommonUtils.chainThree(y1, T, T2);
		if (a.isZero()) return new F2mPoint(c, a, c.b.one());
		Chain X2 = a.square();
		Chain Z2 = z1IsOne ? a : a.multiply(T2);
		Chain Y2 = (z1IsOne ? x1 : x1.multiply(z1)).mulAdd2(a, T).add(X2).add(Z2);
		return new F2mPoint(c, X2, Y2, new Chain[] {Z2});
	}
	public F2mPoint(Curve curve, Chain a, Chain b) {
		super(curve, a, b);
	}
	public F2mPoint(Curve curve_, Chain x_, Chain y_, Chain[] zs_) {
		super(curve_, x_, y_, zs_);
	}
	/**
	 * Negation keeps x and z and adds z to y. Infinity and a point with x zero are returned as
	 * they are.
	 */
	@Override public final ECPoint negate() {
		if (isInfinity()) return this;
		Chain x1 = x;
		if (x1.isZero()) return this;
		Chain y1 = y;
		Chain z1 = zs[0];
		return new F2mPoint(curve, x1, y1.add(z1), new Chain[] {z1});
	}
	/**
	 * Returns a field element, not a point. For infinity or a zero x it is y itself; otherwise it
	 * is (y + x)·x, divided by z unless z is one.
	 */
	@Override public final Chain square() {
		Chain x = this.x;
		Chain y = this.y;
		if (isInfinity() || x.isZero()) return y;
		Chain z = y.add(x).multiply(x);
		Chain z3 = zs[0];
		return !z3.isOne() ? z.divide(z3) : z;
	}
}

package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

/** The 409-bit Koblitz curve: field arithmetic and the group law on its base point. */
public class BinaryCurve409Test {
    private static final BigInteger GX = new BigInteger(
        "0060F05F658F49C1AD3AB1890F7184210EFD0987E307C84C27ACCFB8F9F67CC2C460189EB5AAAA62EE222EB1B35540CFE9023746", 16);
    private static final BigInteger GY = new BigInteger(
        "01E369050B7C4E42ACBA1DACBF04299C3460782F918EA427E6325165E9EA10E3DA5F6C42E9C55215AA9CA27A5863EC48D8E0286B", 16);

    private final BinaryCurve409 curve = new BinaryCurve409();

    private CurvePoint base() {
        FieldValue x = curve.fromBigInteger(GX);
        FieldValue y = curve.fromBigInteger(GY);
        // lambda coordinates keep x + y / x in place of y
        return curve.createPoint(x, y.divide(x).add(x));
    }

    @Test
    public void productsReduceByTheFieldPolynomialAndInvert() {
        FieldValue x = curve.fromBigInteger(GX);
        assertTrue(x.multiply(x.invert()).isOne());
        // x^408 * x = x^409 = x^87 + 1
        FieldValue high = curve.fromBigInteger(BigInteger.ONE.shiftLeft(408));
        FieldValue t = curve.fromBigInteger(BigInteger.valueOf(2));
        assertEquals(BigInteger.ONE.shiftLeft(87).setBit(0), high.multiply(t).toBigInteger());
    }

    @Test
    public void basePointLiesOnTheCurve() {
        FieldValue x = curve.fromBigInteger(GX);
        FieldValue y = curve.fromBigInteger(GY);
        FieldValue left = y.square().add(x.multiply(y));
        FieldValue right = x.square().multiply(x).add(curve.coefficientA.multiply(x.square())).add(curve.coefficientB);
        assertEquals(right.toBigInteger(), left.toBigInteger());
        assertEquals(GY, base().getAffineX().toBigInteger());
    }

    @Test
    public void groupLaw() {
        CurvePoint g = base();
        CurvePoint twice = g.twice();
        assertTrue(twice.add(g).equals(g.add(twice)));
        assertTrue(g.addPoint(g).equals(twice.add(g)));
        assertTrue(g.add(g.negate()).isInfinity());
        assertTrue(g.multiply(curve.order).isInfinity());
        assertTrue(g.multiply(curve.order.add(BigInteger.ONE)).equals(g));
    }
}

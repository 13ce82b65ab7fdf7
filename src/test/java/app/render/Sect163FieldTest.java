package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import org.junit.Test;

public class Sect163FieldTest {
    private static Sect163Field f(String hex) {
        return new Sect163Field(new BigInteger(hex, 16));
    }

    @Test
    public void theB163GeneratorLiesOnTheCurve() {
        // y^2 + xy = x^3 + a x^2 + b with a = 1 over GF(2^163).
        Sect163Field x = f("3F0EBA16286A2D57EA0991168D4994637E8343E36");
        Sect163Field y = f("0D51FBC6C71A0094FA2CDD545B11C5C0C797324F1");
        Sect163Field b = f("20A601907B8C953CA1481EB10512F78744A3205FD");
        Chain left = y.square().add(x.multiply(y));
        Chain right = x.square().multiply(x).add(x.square()).add(b);
        assertEquals(right.toBigInteger(), left.toBigInteger());
    }

    @Test
    public void inversesAndReduction() {
        Sect163Field a = f("123456789ABCDEF0123456789ABCDEF012345678");
        assertTrue(a.multiply(a.invert()).isOne());
        // x^162 * x = x^163 = x^7 + x^6 + x^3 + 1
        Sect163Field top = new Sect163Field(BigInteger.ONE.shiftLeft(162));
        Sect163Field x = new Sect163Field(BigInteger.valueOf(2));
        assertEquals(BigInteger.valueOf(0xC9), top.multiply(x).toBigInteger());
        assertTrue(a.add(a).isZero());
    }
}

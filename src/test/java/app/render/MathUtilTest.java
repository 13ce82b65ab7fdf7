package app.render;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import org.junit.Test;

/** Rules MathUtil computes for its callers: modular inverses and distinguished-name values. */
public class MathUtilTest {
    private static int[] words(BigInteger value, int length) {
        int[] w = new int[length];
        for (int i = 0; i < length; i++) {
            w[i] = value.shiftRight(32 * i).intValue();
        }
        return w;
    }

    private static BigInteger value(int[] w) {
        BigInteger v = BigInteger.ZERO;
        for (int i = w.length - 1; i >= 0; i--) {
            v = v.shiftLeft(32).add(BigInteger.valueOf(w[i] & 0xFFFFFFFFL));
        }
        return v;
    }

    @Test
    public void modInverseAgreesWithBigInteger() {
        Random random = new Random(3);
        for (int n = 0; n < 300; n++) {
            int length = 1 + random.nextInt(8);
            BigInteger p = BigInteger.probablePrime(32 * length - random.nextInt(3), random);
            BigInteger x = new BigInteger(32 * length, random).mod(p);
            if (x.signum() == 0) {
                continue;
            }
            int[] result = new int[length];
            MathUtil.modInverse(words(p, length), words(x, length), result);
            assertEquals(x.modInverse(p), value(result));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroHasNoInverse() {
        MathUtil.modInverse(new int[] {7}, new int[] {0}, new int[1]);
    }

    @Test
    public void attributeValuesAreEscapedOrWrittenAsHex() {
        assertEquals("a\\,b\\+c\\=d", MathUtil.valueToString(new OctetStringValue("a,b+c=d".getBytes(StandardCharsets.UTF_8))));
        // A leading '#' or space and a trailing space are escaped; inner spaces are not.
        assertEquals("\\ #x y\\ ", MathUtil.valueToString(new OctetStringValue(" #x y ".getBytes(StandardCharsets.UTF_8))));
        // A value that is no string type is written as '#' and its encoding in hex.
        assertEquals("#0603550403", MathUtil.valueToString(new Oid("2.5.4.3")));
    }

    @Test
    public void canonicalFormIgnoresCaseAndSpacing() {
        assertEquals(MathUtil.canonicalize("Foo Bar"), MathUtil.canonicalize("  foo   BAR "));
        assertEquals("x", MathUtil.canonicalize("\\ X\\ "));
    }
}

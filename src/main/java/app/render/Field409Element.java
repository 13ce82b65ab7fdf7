package app.render;

import java.math.BigInteger;

/**
 * An element of the binary field of 2^409 elements, reduced by x^409 + x^87 + 1. The bits of the
 * polynomial sit in seven 64-bit words, lowest word first.
 */
public final class Field409Element extends FieldValue {
    private static final int M = 409;
    private static final int K = 87;
    private static final int WORDS = 7;

    public final long[] words;

    public Field409Element(BigInteger x) {
        if (x == null || x.signum() < 0 || x.bitLength() > M) {
            throw new IllegalArgumentException("x value invalid for 409-bit field element");
        }
        words = new long[WORDS];
        for (int i = 0; i < WORDS; ++i) {
            words[i] = x.shiftRight(64 * i).longValue();
        }
    }

    public Field409Element(long[] words) {
        this.words = words;
    }

    @Override
    public FieldValue add(FieldValue b) {
        long[] o = ((Field409Element) b).words;
        long[] r = new long[WORDS];
        for (int i = 0; i < WORDS; ++i) r[i] = words[i] ^ o[i];
        return new Field409Element(r);
    }

    @Override
    public FieldValue addOne() {
        long[] r = words.clone();
        r[0] ^= 1L;
        return new Field409Element(r);
    }

    @Override
    public FieldValue multiply(FieldValue b) {
        return new Field409Element(multiply(words, ((Field409Element) b).words));
    }

    @Override
    public FieldValue square() {
        return new Field409Element(multiply(words, words));
    }

    /**
     * The inverse by the extended Euclidean algorithm over polynomials: u and v shrink towards 1
     * while g1 and g2 keep u = g1 * a and v = g2 * a modulo the field polynomial.
     */
    @Override
    public FieldValue invert() {
        if (isZero()) throw new ArithmeticException("zero has no inverse");
        BigInteger u = toBigInteger();
        BigInteger v = BigInteger.ONE.shiftLeft(M).setBit(K).setBit(0);
        BigInteger g1 = BigInteger.ONE;
        BigInteger g2 = BigInteger.ZERO;
        while (!u.equals(BigInteger.ONE)) {
            int j = u.bitLength() - v.bitLength();
            if (j < 0) {
                BigInteger t = u; u = v; v = t;
                t = g1; g1 = g2; g2 = t;
                j = -j;
            }
            u = u.xor(v.shiftLeft(j));
            g1 = g1.xor(g2.shiftLeft(j));
        }
        return new Field409Element(g1);
    }

    @Override
    public boolean isZero() {
        for (long w : words) if (w != 0L) return false;
        return true;
    }

    @Override
    public boolean isOne() {
        if (words[0] != 1L) return false;
        for (int i = 1; i < WORDS; ++i) if (words[i] != 0L) return false;
        return true;
    }

    @Override
    public BigInteger toBigInteger() {
        BigInteger r = BigInteger.ZERO;
        for (int i = WORDS - 1; i >= 0; --i) {
            r = r.shiftLeft(64).or(new BigInteger(Long.toUnsignedString(words[i])));
        }
        return r;
    }

    @Override
    public int getFieldSize() {
        return M;
    }

    /** The carry-less product of a and b, reduced. */
    private static long[] multiply(long[] a, long[] b) {
        long[] r = new long[2 * WORDS];
        for (int i = 0; i < M; ++i) {
            if ((a[i >>> 6] >>> (i & 63) & 1L) != 0L) {
                int ws = i >>> 6, bs = i & 63;
                for (int j = 0; j < WORDS; ++j) {
                    r[j + ws] ^= b[j] << bs;
                    if (bs != 0) r[j + ws + 1] ^= b[j] >>> (64 - bs);
                }
            }
        }
        // x^409 = x^87 + 1: each bit at or above 409 moves down by 409 and by 409 - 87
        for (int i = 2 * M - 2; i >= M; --i) {
            if ((r[i >>> 6] >>> (i & 63) & 1L) != 0L) {
                r[i >>> 6] ^= 1L << (i & 63);
                int lo = i - M;
                r[lo >>> 6] ^= 1L << (lo & 63);
                int mid = lo + K;
                r[mid >>> 6] ^= 1L << (mid & 63);
            }
        }
        long[] out = new long[WORDS];
        System.arraycopy(r, 0, out, 0, WORDS);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Field409Element && java.util.Arrays.equals(words, ((Field409Element) o).words);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(words);
    }
}

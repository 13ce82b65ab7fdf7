package app.render;

import java.math.BigInteger;

/**
 * An element of GF(2^163) with the reduction polynomial x^163 + x^7 + x^6 + x^3 + 1 (the field
 * of sect163r2): 163 bits held in three longs, least significant word first.
 */
public final class Sect163Field extends Chain {
    private static final int M = 163;
    public final long[] value;

    public Sect163Field(long[] value) {
        this.value = value;
    }

    public Sect163Field(BigInteger x) {
        if (x == null || x.signum() < 0 || x.bitLength() > M) {
            throw new IllegalArgumentException("x value invalid for 163-bit field element");
        }
        value = new long[3];
        for (int i = 0; i < 3; i++) {
            value[i] = x.shiftRight(64 * i).longValue();
        }
    }

    private static boolean bit(long[] w, int i) {
        return (w[i >>> 6] >>> (i & 63) & 1L) != 0;
    }

    private static void flip(long[] w, int i) {
        w[i >>> 6] ^= 1L << (i & 63);
    }

    /** The carry-less product reduced by the field polynomial. */
    static long[] multiply(long[] a, long[] b) {
        long[] product = new long[6];
        for (int i = 0; i < M; i++) {
            if (!bit(a, i)) {
                continue;
            }
            int words = i >>> 6;
            int shift = i & 63;
            for (int j = 0; j < 3; j++) {
                product[j + words] ^= b[j] << shift;
                if (shift != 0 && j + words + 1 < 6) {
                    product[j + words + 1] ^= b[j] >>> (64 - shift);
                }
            }
        }
        return reduce(product);
    }

    static long[] reduce(long[] wide) {
        long[] w = wide.clone();
        for (int k = 2 * M - 2; k >= M; k--) {
            if (bit(w, k)) {
                flip(w, k);
                int base = k - M;
                flip(w, base + 7);
                flip(w, base + 6);
                flip(w, base + 3);
                flip(w, base);
            }
        }
        return new long[] {w[0], w[1], w[2]};
    }

    @Override
    public Chain add(Chain b) {
        long[] o = ((Sect163Field) b).value;
        return new Sect163Field(new long[] {value[0] ^ o[0], value[1] ^ o[1], value[2] ^ o[2]});
    }

    @Override
    public Chain multiply(Chain b) {
        return new Sect163Field(multiply(value, ((Sect163Field) b).value));
    }

    @Override
    public Chain square() {
        return new Sect163Field(multiply(value, value));
    }

    /** The inverse a^(2^163 - 2), by square and multiply; zero has none. */
    @Override
    public Chain invert() {
        if (isZero()) {
            throw new ArithmeticException("zero has no inverse");
        }
        long[] result = {1, 0, 0};
        long[] power = value.clone();
        // 2^163 - 2 has bits 1 to 162 set.
        for (int i = 1; i < M; i++) {
            power = multiply(power, power);
            result = multiply(result, power);
        }
        return new Sect163Field(result);
    }

    @Override
    public boolean isZero() {
        return value[0] == 0 && value[1] == 0 && value[2] == 0;
    }

    @Override
    public boolean isOne() {
        return value[0] == 1 && value[1] == 0 && value[2] == 0;
    }

    @Override
    public Chain one() {
        return new Sect163Field(new long[] {1, 0, 0});
    }

    @Override
    public BigInteger toBigInteger() {
        BigInteger r = BigInteger.ZERO;
        for (int i = 2; i >= 0; i--) {
            r = r.shiftLeft(64).or(new BigInteger(1, java.nio.ByteBuffer.allocate(8).putLong(value[i]).array()));
        }
        return r;
    }
}

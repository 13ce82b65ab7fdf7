package app.render;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class BigIntUtil {
    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------
    public static final BigInteger ZERO = BigInteger.valueOf(0L);
    private static final BigInteger ONE = BigInteger.valueOf(1L);

    /**
     * Writes a {@link BigInteger} {@code number} out to a byte array of
     * {@code len} bytes, padded with leading zeros if necessary, omitting a
     * leading sign byte.
     *
     * @param len    The length of the result
     * @param number The value to write
     * @return The value as a byte array of {@code len} bytes
     * @see BigInteger#toByteArray()
     */
    public static byte[] toFixedLengthBytes(int len, BigInteger number) {
        // Only a leading sign byte of 0 is dropped. For example 255 gives {0x00, 0xFF}, and with
        // len 4 the result is {0, 0, 0, 0xFF}. A value needing more than len bytes throws.
        byte[] bytes = number.toByteArray();
        // An exact-length array is returned as is, sign byte included.
        if (bytes.length == len) {
            return bytes;
        }
        int start = bytes[0] == 0 ? 1 : 0;
        int count = bytes.length - start;
        if (count > len)
            throw new IllegalArgumentException("standard length exceeded for value");
        byte[] tmp = new byte[len];
        System.arraycopy(bytes, start, tmp, tmp.length - count, count);
        return tmp;
    }

    /**
     * Makes a random {@link BigInteger} in the {@code min}-{@code max} range.
     *
     * @see SecureRandom
     * @param lowerBound The lowest allowed value
     * @param upperBound The highest allowed value
     * @param random     The source of randomness
     * @return A random value between the bounds
     */
    public static BigInteger randomInRange(BigInteger lowerBound, BigInteger upperBound, SecureRandom
            random) {
        int cmp = lowerBound.compareTo(upperBound);
        if (cmp >= 0) {
            if (cmp > 0) {
                throw new IllegalArgumentException("'min' may not be greater than 'max'");
            }
            return lowerBound;
        }
        // A large min would make most full-width draws fall below it. Instead this draws from [0,
        // max - min] and shifts: min 200, max 255 draws 0..55 and adds 200.
        if (lowerBound.bitLength() > upperBound.bitLength() / 2) {
            return randomInRange(ZERO, upperBound.subtract(lowerBound), random).add
                    (lowerBound);
        }
        // Rejection sampling keeps values uniform within the range, giving up after 1000 misses.
        for (int i = 0; i < 1000; ++i) {
            BigInteger rand = new BigInteger(upperBound.bitLength(), random);
            if (rand.compareTo(lowerBound) >= 0 && rand.compareTo(upperBound) <= 0) {
                return rand;
            }
        }
        // fall back to a faster (restricted) method
        return new BigInteger(upperBound.subtract(lowerBound).bitLength() - 1,
                random).add(lowerBound);
    }

    /**
     * Interprets the specified range of the array as an unsigned value.
     *
     * @param byteArr The source array
     * @param index   The start of the range
     * @param count   The length of the range
     * @return The unsigned value of the range
     * @see BigInteger#BigInteger(int, byte[])
     */
    public static BigInteger fromUnsignedBytes(byte[] byteArr, int index, int count) {
        byte[] bytes;
        // A range covering the whole array is used without copying.
        if (index == 0 && count == byteArr.length) {
            bytes = byteArr;
        } else {
            bytes = new byte[count];
            System.arraycopy(byteArr, index, bytes, 0, count);
        }
        // A signum of 1 reads the bytes as an unsigned big-endian magnitude.
        return new BigInteger(1, bytes);
    }

    /**
     * Returns an array containing all bytes from {@code num} in big-endian
     * order, omitting a leading zero sign byte.
     *
     * @param num The value to convert
     * @return The bytes of the value
     * @see BigInteger#toByteArray()
     */
    public static byte[] toUnsignedBytes(BigInteger num) {
        byte[] bytes = num.toByteArray();
        // 128 gives {0x00, 0x80} and becomes {0x80}. Zero gives {0} and becomes a zero-length
        // array.
        if (bytes[0] == 0) {
            byte[] tmp = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, tmp, 0, tmp.length);
            return tmp;
        }
        return bytes;
    }
}

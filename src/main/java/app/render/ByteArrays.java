package app.render;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public final class ByteArrays {
    private static final byte[] EMPTY = new byte[0];

    private ByteArrays() {
    }

    public static byte[] empty() {
        return EMPTY;
    }

    /** A copy for a holder to keep, so later changes to the array do not reach it; null stays null. */
    public static byte[] wrap(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }

    /** Equal contents; two nulls are equal. */
    public static boolean areEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** a followed by b; a null part counts as empty. */
    /** The arrays one after another; a null array counts as empty. */
    public static byte[] concatAll(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part == null ? 0 : part.length;
        }
        byte[] result = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, result, at, part.length);
                at += part.length;
            }
        }
        return result;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) {
            return b == null ? EMPTY : b.clone();
        }
        if (b == null) {
            return a.clone();
        }
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

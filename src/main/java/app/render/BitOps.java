package app.render;

import java.util.Arrays;

/**
 * Small bit and byte-array helpers.
 */
public final class BitOps {
    // Pairs of characters that bidi mirroring swaps (each one maps to the other).
    private static final String MIRROR_PAIRS = "()<>[]{}\u00ab\u00bb\u2039\u203a\u2045\u2046\u207d\u207e\u208d\u208e"
        + "\u2208\u220b\u2209\u220c\u220a\u220d\u2264\u2265\u2266\u2267\u226a\u226b\u2282\u2283\u2286\u2287"
        + "\u3008\u3009\u300a\u300b\u300c\u300d\u300e\u300f\u3010\u3011\uff08\uff09\uff3b\uff3d\uff5b\uff5d";

    private BitOps() {
    }

    /** The value with its two bytes swapped (big-endian to little-endian and back). */
    public static short swapShort(short value) {
        return Short.reverseBytes(value);
    }

    /** The value with its four bytes in reverse order. */
    public static int swapInt(int value) {
        return Integer.reverseBytes(value);
    }

    /** Number of bits needed to hold value: 0 for 0, 3 for 5, 32 for a negative value. */
    public static int bitLength(int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }

    /** The mirror image of a character in right-to-left text, or the character itself. */
    public static char mirror(char c) {
        int i = MIRROR_PAIRS.indexOf(c);
        if (i < 0) {
            return c;
        }
        return MIRROR_PAIRS.charAt((i & 1) == 0 ? i + 1 : i - 1);
    }

    public static boolean areEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** Hash of the contents; 0 for null. */
    public static int hashOf(byte[] data) {
        if (data == null) {
            return 0;
        }
        int hash = data.length + 1;
        for (int i = data.length - 1; i >= 0; i--) {
            hash = hash * 257 ^ data[i];
        }
        return hash;
    }

    public static int arrayHash(byte[] data) {
        return hashOf(data);
    }

    /** The flags with the mask's bits set when on, cleared otherwise. */
    public static int setFlag(int flags, int mask, boolean on) {
        return on ? flags | mask : flags & ~mask;
    }

    public static byte[] cloneBytes(byte[] data) {
        return data == null ? null : data.clone();
    }

    /** Copies all of source into target from position. */
    public static void copyTo(long[] source, long[] target, int position) {
        System.arraycopy(source, 0, target, position, source.length);
    }

    /** True where the system property is set to "true" (any case). */
    public static boolean isPropertySet(String name) {
        try {
            return Boolean.parseBoolean(System.getProperty(name));
        } catch (SecurityException e) {
            return false;
        }
    }
}

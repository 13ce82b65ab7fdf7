package app.render;

/**
 * Non-adjacent forms of the small multiples a precomputation builds: entry i holds the signed
 * digits of i, least significant first. The primary table covers multiples below 16 (a width-5
 * window), the secondary below 32 (width 6).
 */
public final class PrecomputeTables {
    public static final byte[][] primaryTable = table(16);
    public static final byte[][] secondaryTable = table(32);

    private PrecomputeTables() {
    }

    private static byte[][] table(int size) {
        byte[][] t = new byte[size][];
        for (int i = 0; i < size; i++) {
            t[i] = naf(i);
        }
        return t;
    }

    /** The non-adjacent form of k: digits -1, 0 or 1, no two adjacent ones non-zero. */
    public static byte[] naf(int k) {
        java.util.ArrayList<Byte> digits = new java.util.ArrayList<>();
        int n = k;
        while (n > 0) {
            if ((n & 1) != 0) {
                int d = 2 - (n & 3);
                digits.add((byte) d);
                n -= d;
            } else {
                digits.add((byte) 0);
            }
            n >>= 1;
        }
        byte[] result = new byte[digits.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = digits.get(i);
        }
        return result;
    }
}

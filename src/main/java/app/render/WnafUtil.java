package app.render;

import java.math.BigInteger;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Windowed non-adjacent form (wNAF) scalar recoding and the odd-multiple tables that go with it.
 * A width-w wNAF has digits that are zero or odd with magnitude below 2^(w-1), and any w
 * consecutive digits hold at most one non-zero one.
 */
public final class WnafUtil {
    /** Bit lengths from which the next wider window pays off (width 2 below the first). */
    private static final int[] WINDOW_THRESHOLDS = {13, 41, 121, 337, 897, 2305};

    /** The tables computed last for each point, so a second multiplication reuses them. */
    private static final Map<CurvePoint, PrecompInfo> TABLES = Collections.synchronizedMap(new IdentityHashMap<CurvePoint, PrecompInfo>());

    private WnafUtil() {
    }

    /** The window width for a scalar of the given bit length. */
    public static int getWindowSize(int bits) {
        int w = 0;
        while (w < WINDOW_THRESHOLDS.length && bits >= WINDOW_THRESHOLDS[w]) {
            w++;
        }
        return w + 2;
    }

    /**
     * The width-w wNAF digits of k (k >= 0), least significant first; zero gives no digits.
     */
    public static byte[] generateWnaf(int width, BigInteger k) {
        if (width < 2 || width > 16) {
            throw new IllegalArgumentException("'width' must be in the range [2, 16]");
        }
        if (k.signum() < 0) {
            throw new IllegalArgumentException("'k' cannot be negative");
        }
        byte[] digits = new byte[k.bitLength() + 1];
        int pow2 = 1 << width;
        int length = 0;
        BigInteger n = k;
        int i = 0;
        while (n.signum() > 0) {
            if (n.testBit(0)) {
                int digit = n.mod(BigInteger.valueOf(pow2)).intValue();
                if (digit >= pow2 >> 1) {
                    digit -= pow2;
                }
                digits[i] = (byte) digit;
                n = n.subtract(BigInteger.valueOf(digit));
                length = i + 1;
            }
            n = n.shiftRight(1);
            i++;
        }
        byte[] result = new byte[length];
        System.arraycopy(digits, 0, result, 0, length);
        return result;
    }

    /** The odd multiples P, 3P, 5P, ... up to (2^(w-1) - 1)P and their negations; kept for the point. */
    public static PrecompInfo precompute(CurvePoint p, int width) {
        PrecompInfo known = TABLES.get(p);
        if (known != null && known.width >= width) {
            return known;
        }
        int count = 1 << Math.max(0, width - 2);
        CurvePoint[] points = new CurvePoint[count];
        CurvePoint[] negated = new CurvePoint[count];
        points[0] = p.normalize();
        CurvePoint twiceP = count > 1 ? p.twice().normalize() : null;
        for (int i = 1; i < count; i++) {
            points[i] = points[i - 1].add(twiceP).normalize();
        }
        for (int i = 0; i < count; i++) {
            negated[i] = points[i].negate();
        }
        PrecompInfo info = new PrecompInfo(width, points, negated);
        TABLES.put(p, info);
        return info;
    }

    /** The tables last computed for the point, or null. */
    public static PrecompInfo getPrecompInfo(CurvePoint p) {
        return TABLES.get(p);
    }
}

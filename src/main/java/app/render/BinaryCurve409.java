/*
 * Sets up a 409-bit binary curve with fixed coefficients a = 0 and b = 1, a fixed order and
 * cofactor 4, and creates Curve409Point instances over Field409Element coordinates. precompute
 * packs a list of points into one flat word array. The table it returns rebuilds a point by
 * masking over every entry instead of indexing directly. The curve accepts only coordinate system
 * 6 and reports itself as Koblitz.
 */
package app.render;

import java.math.BigInteger;

/**
 * Binary elliptic curve over a field of 409 bits.
 */
public final class BinaryCurve409 extends EllipticCurve.BinaryBase {

    /**
     * Shared point at infinity with null coordinates, and the single instance getInfinity returns.
     * As a field initializer it is built before the constructor body assigns the coefficients.
     */
    public Curve409Point infinity = new Curve409Point(this, null, null);

    public BinaryCurve409() {
        super(409, 87, 0, 0);
        coefficientA = new Field409Element(BigInteger.valueOf(0L));
        coefficientB = new Field409Element(BigInteger.valueOf(1L));
        order = new BigInteger(1, HexCodec.decode("7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF"));
        cofactor = BigInteger.valueOf(4L);
        coordinateSystem = 6;
    }

    @Override
    public final PointLookupTable precompute(final CurvePoint[] points, final int len) {
        // Each point takes 14 longs, 7 words of x followed by 7 words of y, so entry i starts at i
        // * 14. Every point must have Field409Element coordinates, or the casts below throw.
        long[] tmp = new long[(len * 2 * 7)];

        {
            int pos = 0;
            for (int i = 0; i < len; i++) {
                final CurvePoint p = points[i];
                BitOps.copyTo(((Field409Element) p.x).words, tmp, pos);
                pos += 7;
                BitOps.copyTo(((Field409Element) p.y).words, tmp, pos);
                pos += 7;
            }
        }

        return new PointLookupTable() {
            // Constant-time selection: every entry is read and masked.
            @Override
            public final CurvePoint lookup(int index) {
                long[] x = new long[7];
                long[] y = new long[7];
                int pos = 0;
                for (int i = 0; i < len; ++i) {
                    // n is all ones only when i equals index. For index 2, i = 2 gives (0 - 1) >>
                    // 31 = -1, while i = 3 gives (1 - 1) >> 31 = 0, so only the matching entry
                    // passes the AND into x and y.
                    long n = ((index ^ i) - 1) >> 31;

                    for (int j = 0; j < 7; ++j) {
                        x[j] ^= tmp[pos + 0 + j] & n;
                        y[j] ^= tmp[pos + 7 + j] & n;
                    }

                    pos += (7 * 2);
                }
                return new Curve409Point(BinaryCurve409.this, new Field409Element(x), new Field409Element(y));
            }

            @Override
            public final int size() {
                return len;
            }
        };
    }

    @Override
    public final int getFieldSize() {
        return 409;
    }

    @Override
    public final FieldValue fromBigInteger(BigInteger x) {
        return new Field409Element(x);
    }

    @Override
    public final CurvePoint getInfinity() {
        return infinity;
    }

    /**
     * A new CurveMultiplier is created on each call.
     */
    @Override
    public final PointMultiplier getDefaultMultiplier() {
        return new CurveMultiplier();
    }

    /**
     * Returns a fresh curve, which has its own infinity instance rather than sharing this one's.
     */
    @Override
    public final EllipticCurve cloneCurve() {
        return new BinaryCurve409();
    }

    @Override
    public final CurvePoint createPoint(FieldValue x, FieldValue y) {
        return new Curve409Point(this, x, y);
    }

    @Override
    public final CurvePoint createPoint(FieldValue x, FieldValue y, FieldValue[] zs) {
        return new Curve409Point(this, x, y, zs);
    }

    @Override
    public final boolean supportsCoordinate(int coord) {
        return coord == 6;
    }

    @Override
    public final boolean isKoblitz() {
        return true;
    }
}

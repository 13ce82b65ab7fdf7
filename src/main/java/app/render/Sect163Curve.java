/*
 * Sets up a curve with a 163-bit field and fixed coefficients a and b, a fixed order and cofactor
 * 2, and coordinate system 6 as the only one supported. Every point it creates is an F2mPoint.
 * createLookupTable packs each point's x and y into one flat long array. lookup reads every entry
 * and uses a mask to keep only the requested one, so each call does the same work whatever the
 * index.
 */
package app.render;

import java.math.BigInteger;

public final class Sect163Curve extends Curve.Base {
	public F2mPoint infinity;

	@Override public final PointLookup createLookupTable(final ECPoint[] points, final int count) {
		// Six longs per point, three for x and three for y. This relies on every coordinate being
		// a Sect163Field.
		final long[] table = new long[(count * 3) * 2];
		int pos = 0;
		for (int i = 0; i < count; ++i) {
			ECPoint p = points[i + 0];
			long[] px = ((Sect163Field) p.x).value;
			long[] py = ((Sect163Field) p.y).value;
			BitOps.copyTo(px, table, pos);pos += 3;
			BitOps.copyTo(py, table, pos);pos += 3;
		}
		return new PointLookup() {
			@Override public final int getSize() {
				return count;
			}
			@Override public final ECPoint lookup(int index) {
				long[] mx = new long[3];
				long[] my = new long[3];
				int pos = 0;
				for (int i = 0; i < count; ++i) {
					// all ones for the requested entry, zero otherwise
					long mask = (i ^ index) - 1 >> 31;
					for (int j = 0; j < 3; ++j) {
						mx[j] ^= table[pos + 0 + j] & mask;
						my[j] ^= table[pos + 3 + j] & mask;
					}
					pos += 6;
				}
				return new F2mPoint(Sect163Curve.this, new Sect163Field(mx), new Sect163Field(my));
			}
		};
	}

	@Override public final int getFieldSize() {
		return 163;
	}
	@Override public final ECPoint getInfinity() {
		return infinity;
	}
	@Override public final boolean isTrinomial() {
		return false;
	}
	@Override public final ECPoint createRawPoint(Chain x, Chain y, Chain[] zs) {
		return new F2mPoint(this, x, y, zs);
	}
	@Override public final Curve cloneCurve() {
		return new Sect163Curve();
	}
	public Sect163Curve() {
		super(163, 3, 6, 7);
		// The infinity point has null coordinates. getInfinity returns this same object every
		// time.
		this.infinity = new F2mPoint(this, null, null);
		a = new Sect163Field(BigInteger.valueOf(1));
		b = new Sect163Field(new BigInteger(1, HexCodec.decode("020A601907B8C953CA1481EB10512F78744A3205FD")));
		order = new BigInteger(1, HexCodec.decode("040000000000000000000292FE77E70C12A4234C33"));
		cofactor = BigInteger.valueOf(2);
		coordSystem = 6;
	}
	@Override public final boolean supportsCoordinateSystem(int coord) {
		switch (coord) {
			case 6:
				return true;
			default:
				return false;
		}
	}
	@Override public final ECPoint createPoint(Chain x, Chain y) {
		return new F2mPoint(this, x, y);
	}
	@Override public final Chain fromBigInteger(BigInteger val) {
		return new Sect163Field(val);
	}
}

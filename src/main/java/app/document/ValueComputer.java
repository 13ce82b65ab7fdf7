/*
 * Packs an x, read from the float bits in the low half of first minus left and tabWidth, with
 * margin as the second value; for example, x 100, left 10 and tab width 30 give 60.
 */
package app.document;

import app.render.MathUtil;

public final class ValueComputer extends TabAlignment {
	@Override
	public final long computeValue(final float left, final float tabWidth,
			final float margin, final long first) {
		final float x = Float.intBitsToFloat((int)first) - left - tabWidth;
		final long packed = MathUtil.pack(x, margin);
		return packed;
	}
}

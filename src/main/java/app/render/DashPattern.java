/*
 * Turns an ImagePaint pen's dash style and caps into stroke values: a cap kind code and a dash
 * array scaled by the pen width. The static arrays hold the preset patterns in pen-width units.
 * matchesAlignment checks a translation option code against a text anchor code, with anchors 1 and
 * 2 pairing with options 2 and 1.
 */
package app.render;

public final class DashPattern {
	public static float[] SOLID = new float[] { };
	public static float[] DASH = new float[] { 3, 1 };
	public static float[] DOT = new float[] { 1, 1 };
	public static float[] DASH_DOT = new float[] { 3, 1, 1, 1 };
	public static float[] DASH_DOT_DOT = new float[] { 3, 1, 1, 1, 1, 1 };

	public static int lineCapKind(ImagePaint pen) {
		// The start cap decides first, then the end cap; cap codes 1 and 2 map to kinds 2 and 1.
		switch (pen.startCap) {
			case 1:
				return 2;
			case 2:
				return 1;
			default:
				switch (pen.endCap) {
					case 1:
						return 2;
					case 2:
						return 1;
					default:
						// With neither cap set, a dashed pen whose dashCap is 2 still gets kind 1.
						if (pen.dashStyle != ImagePaint.DASH_SOLID && pen.dashCap == 2) {
							return 1;
						} else {
							return 0;
						}
				}
		}
	}

	public static float[] dashArray(ImagePaint pen, boolean unsetOpaque) {
		float[] pattern;
		switch (pen.dashStyle) {
			case ImagePaint.DASH_SOLID:
				pattern = SOLID;
				break;
			case 1:
				pattern = DASH;
				break;
			case 2:
				pattern = DOT;
				break;
			case 3:
				pattern = DASH_DOT;
				break;
			case 4:
				pattern = DASH_DOT_DOT;
				break;
			case ImagePaint.DASH_CUSTOM:
				pattern = pen.dashPattern;
				break;
			default:
				throw new IllegalStateException("Unknown dash style.");
		}
		// The pattern is copied before scaling, so the shared presets and the pen's own array are
		// left unchanged.
		float[] array = new float[pattern.length];
		System.arraycopy(pattern, 0, array, 0, pattern.length);

		// An unset width counts as 1, which leaves the pattern unscaled.
		float penWidth = MathUtils.isUnset(pen.width) ? 1 : pen.width;

		// even entries are dashes, odd entries are gaps
		for (int i = 0; i < array.length; i++) {
			if (MathUtils.isEven(i)) {
				// Example: DASH {3, 1} with unsetOpaque and width 2 becomes {(3+1)*2, (1-1)*2} =
				// {8, 0}.
				if (unsetOpaque) array[i] += 1;
				array[i] *= penWidth;
			} else {
				if (unsetOpaque) array[i] -= 1;
				array[i] *= penWidth;
			}
		}


		return array;
	}

	public static boolean matchesAlignment(int translationOptions, int textAnchor) {
		switch (textAnchor) {
			case 0:
				return translationOptions == 0;
			case 1:
				return translationOptions == 2;
			case 2:
				return translationOptions == 1;
			default:
				return false;
		}
	}

}

/*
 * Holds one border or line setting: width in twentieths of a point, a style code, a color, spacing
 * and a hidden flag. The double constructor converts points with GraphicsUtils.toTwentieths, and
 * getPoints divides the stored width by 20, so 30 gives 1.5.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.NumberToString;

public final class BorderSpec2 implements Cloneable {
	public int spacing;
	public boolean hidden;
	public boolean unstyled;
	public int twips;
	public int style;
	public int color;
	/** Used as a tab stop that clears one (style 7): the extra value the binary writer stores with it. */
	public int extraValue;

	/**
	 * Every field is a primitive, so the Object.clone copy shares no state with the original.
	 */
	public final BorderSpec2 copy() {
		BorderSpec2 borderSpec2New;
		try {
			borderSpec2New = (BorderSpec2) clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
		return borderSpec2New;
	}

	public BorderSpec2() {
	}

	public BorderSpec2(double points, int style, int color) {
		this(GraphicsUtils.toTwentieths(points), style, color);
	}

	public BorderSpec2(int twips, int style, int color) {
		this.twips = twips;
		this.style = style;
		this.color = color;
	}

	public final boolean sameAs(BorderSpec2 other) {
		// Width, style, color, spacing and hidden take part in the comparison, which are the same
		// fields hashCode mixes; unstyled and extraValue are ignored by both.
		return twips == other.twips && style == other.style && color == other.color && spacing == other.spacing && hidden == other.hidden;
	}

	public final double getPoints() {
		return twips / 20.0D;
	}

	/**
	 * Style 7 is the value treated as no border.
	 */
	public final boolean isNone() {
		return style == 7;
	}

	@Override
	public final int hashCode() {
		return (((twips * 397 ^ style) * 397 ^ color) * 397 ^ spacing) * 397 ^ NumberToString.hashBoolean(hidden);
	}
}

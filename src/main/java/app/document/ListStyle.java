/*
 * Describes list numbering styles: CSS name, bullet flag, marker text, type code, numbering type
 * and, for bullets, a glyph and font. Class initialization creates the predefined styles in field
 * order, then four aliases that have no field, and appends each one to registry. forCounterStyle,
 * resolve and bulletFromIndex map names, Style objects or levels to those shared instances.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;
import java.util.ArrayList;

public final class ListStyle {
	public String cssName;
	public boolean isBullet;
	public String marker;
	public int code;
	public int numberingType;
	public String glyph;
	public String fontFamily;
	/**
	 * Must be declared above the style fields, because their initializers add to it and static
	 * initializers run in textual order.
	 */
	public static ArrayList<ListStyle> registry = new ArrayList<>();
	public static ListStyle circle = registerBullet("circle", "circle", 1, "o", "Courier New");
	public static ListStyle disc = registerBullet("disc", "disc", 0, "\uf0b7", "Symbol");
	public static ListStyle square = registerBullet("square", "square", 2, "\uf0a7", "Wingdings");
	public static ListStyle decimal = register("decimal", "1", 6, 0);
	public static ListStyle decimalLeadingZero = register("decimal-leading-zero", "1", 6, 22);
	public static ListStyle lowerLatin = register("lower-latin", "a", 11, 4);
	public static ListStyle upperLatin = register("upper-latin", "A", 9, 3);
	public static ListStyle lowerRoman = register("lower-roman", "i", 12, 2);
	public static ListStyle upperRoman = register("upper-roman", "I", 8, 1);
	/**
	 * Index 0 is "ol" and 1 is "ul"; indexes 2 to 4 hold the same glyph strings as disc, circle
	 * and square.
	 */
	public static final Key listTypeMap = new Key("ol", "ul", "\uf0b7", "o", "\uf0a7");

	public ListStyle(String cssName, boolean isBullet, String marker, int typeCode,
			int numberingType, String glyph, String fontName) {

		this.cssName = cssName;
		this.isBullet = isBullet;
		this.marker = marker;
		code = typeCode;
		this.numberingType = numberingType;
		this.glyph = glyph;
		fontFamily = fontName;
	}

	/**
	 * "ol" gives decimal, "ul" a bullet by level, and any other name gives null, the glyph entries
	 * included. Example: "ul" at level 4 gives circle.
	 */
	public static ListStyle forCounterStyle(String name, int level) {
		switch (listTypeMap.indexOf(name)) {
			case 0 :
				return decimal;

			case 1 :
				return bulletFromIndex(level);

			default :
				return null;

		}
	}

	public static ListStyle resolve(Style l) {
		ListStyle ig = null;
		// The text is matched against the bullet glyphs first; otherwise kinds 23 and 255 pick a
		// bullet from getCount. Example: text "o" gives circle whatever the kind.
		switch (listTypeMap.indexOf(l.getText())) {
			case 2 :
				ig = disc;
				break;

			case 3 :
				ig = circle;
				break;

			case 4 :
				ig = square;
				break;

			default :
				if (l.getKind() == 23 || l.getKind() == 255)
					ig = bulletFromIndex(l.getCount());

		}

		if (ig != null)
			return ig;
		else
			switch (l.getKind()) {
				case 0 :
				case 5 :
				case 6 :
				case 7 :
				default :
					return decimal;

				case 1 :
					return upperRoman;

				case 2 :
					return lowerRoman;

				case 3 :
					return upperLatin;

				case 4 :
					return lowerLatin;

				case 22 :
					return decimalLeadingZero;

			}
	}

	/**
	 * Cycles disc, circle, square by level modulo 3; a negative level such as -1 leaves a negative
	 * remainder and returns null.
	 */
	public static ListStyle bulletFromIndex(int level) {
		switch (level % 3) {
			case 0 :
				return disc;

			case 1 :
				return circle;

			case 2 :
				return square;

			default :
				return null;

		}
	}

	/**
	 * Numbered styles get an empty glyph and font, while registerBullet fixes numbering type 23.
	 */
	public static ListStyle register(String name, String indicator, int typeCode,
			int numberingType) {
		ListStyle bullet = new ListStyle(name, false, indicator, typeCode, numberingType, "", "");
		MathUtil.addItem(registry, bullet);
		return bullet;
	}

	public static ListStyle registerBullet(String name, String indicator, int typeCode,
			String glyph, String fontName) {
		ListStyle bullet = new ListStyle(name, true, indicator, typeCode, 23, glyph, fontName);
		MathUtil.addItem(registry, bullet);
		return bullet;
	}

	static {
		register("lower-alpha", "a", 11, 4);
		register("upper-alpha", "A", 9, 3);
		register("lower-greek", "", 11, 4);
		register("upper-greek", "", 9, 3);
	}

	/** An empty list style, for a reader to fill (ChartElementReader, TextBodyParser.readListStyle). */
	public ListStyle() {
	}
}

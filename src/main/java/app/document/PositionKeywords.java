package app.document;

import app.render.NamedValueMap;

/**
 * RTF keywords that name the frame a shape is positioned from, for the keywords ShapeDestination's
 * own list does not hold. The values are the codes of mso-position-horizontal-relative (912) and
 * mso-position-vertical-relative (914), as ShapeDestination sets them for \shpbx* and \shpby*:
 * margin 0, page 1, column or paragraph 2. The keywords taken are the RTF frame reference keywords
 * (\phmrg, \phpg, \phcol and \pvmrg, \pvpg, \pvpara); that reading is the project's own choice.
 */
public final class PositionKeywords {
	public static NamedValueMap horizontalKeywords = new NamedValueMap(true);
	public static NamedValueMap verticalKeywords = new NamedValueMap(true);

	static {
		horizontalKeywords.add("\\phmrg", 0);
		horizontalKeywords.add("\\phpg", 1);
		horizontalKeywords.add("\\phcol", 2);
		verticalKeywords.add("\\pvmrg", 0);
		verticalKeywords.add("\\pvpg", 1);
		verticalKeywords.add("\\pvpara", 2);
	}

	private PositionKeywords() {
	}

	/** The 912 code of a horizontal frame keyword, or Integer.MIN_VALUE for any other keyword. */
	public static int horizontalRelation(String keyword) {
		return horizontalKeywords.getValue(keyword);
	}

	/** The 914 code of a vertical frame keyword, or Integer.MIN_VALUE for any other keyword. */
	public static int verticalRelation(String keyword) {
		return verticalKeywords.getValue(keyword);
	}
}

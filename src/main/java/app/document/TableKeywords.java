/*
 * Two-way lookup tables between RTF table-positioning keywords and integer codes. Each map is
 * filled in both directions, so a keyword yields its code and the code yields its keyword. Row
 * alignment, frame horizontal reference, vertical reference, and x and y positions each have their
 * own map, all filled once in the static block.
 */
package app.document;

import app.render.NamedValueMap;

public final class TableKeywords {
	public static NamedValueMap rowKeywords = new NamedValueMap(true);
	public static NamedValueMap frameKeywords = new NamedValueMap(true);
	public static NamedValueMap verticalKeywords = new NamedValueMap(true);
	public static NamedValueMap xPositionKeywords = new NamedValueMap(true);
	public static NamedValueMap yPositionKeywords = new NamedValueMap(true);

	static {
		// Every pair is written to both byName and byValue with the same keyword and code; adding
		// it to only one side would break lookups in the other direction.
		rowKeywords.byName.put("\\trqc", 1, true);
		rowKeywords.byValue.put(1, "\\trqc", true);
		rowKeywords.byName.put("\\trql", 0, true);
		rowKeywords.byValue.put(0, "\\trql", true);
		rowKeywords.byName.put("\\trqr", 2, true);
		rowKeywords.byValue.put(2, "\\trqr", true);
		// Row, frame and vertical codes run from 0 to 2, one keyword each.
		frameKeywords.byName.put("\\tphcol", 2, true);
		frameKeywords.byValue.put(2, "\\tphcol", true);
		frameKeywords.byName.put("\\tphmrg", 0, true);
		frameKeywords.byValue.put(0, "\\tphmrg", true);
		frameKeywords.byName.put("\\tphpg", 1, true);
		frameKeywords.byValue.put(1, "\\tphpg", true);
		verticalKeywords.byName.put("\\tpvmrg", 0, true);
		verticalKeywords.byValue.put(0, "\\tpvmrg", true);
		verticalKeywords.byName.put("\\tpvpara", 2, true);
		verticalKeywords.byValue.put(2, "\\tpvpara", true);
		verticalKeywords.byName.put("\\tpvpg", 1, true);
		verticalKeywords.byValue.put(1, "\\tpvpg", true);
		// x and y position codes run from 1 to 5, so a code of 0 or above 5 has no keyword in
		// these maps.
		xPositionKeywords.byName.put("\\tposxc", 2, true);
		xPositionKeywords.byValue.put(2, "\\tposxc", true);
		xPositionKeywords.byName.put("\\tposxi", 4, true);
		xPositionKeywords.byValue.put(4, "\\tposxi", true);
		xPositionKeywords.byName.put("\\tposxl", 1, true);
		xPositionKeywords.byValue.put(1, "\\tposxl", true);
		xPositionKeywords.byName.put("\\tposxo", 5, true);
		xPositionKeywords.byValue.put(5, "\\tposxo", true);
		xPositionKeywords.byName.put("\\tposxr", 3, true);
		xPositionKeywords.byValue.put(3, "\\tposxr", true);
		yPositionKeywords.byName.put("\\tposyb", 3, true);
		yPositionKeywords.byValue.put(3, "\\tposyb", true);
		yPositionKeywords.byName.put("\\tposyc", 2, true);
		yPositionKeywords.byValue.put(2, "\\tposyc", true);
		yPositionKeywords.byName.put("\\tposyin", 4, true);
		yPositionKeywords.byValue.put(4, "\\tposyin", true);
		yPositionKeywords.byName.put("\\tposyout", 5, true);
		yPositionKeywords.byValue.put(5, "\\tposyout", true);
		yPositionKeywords.byName.put("\\tposyt", 1, true);
		yPositionKeywords.byValue.put(1, "\\tposyt", true);
	}
}

/*
 * A static lookup from style names to a flag value: 0 regular, 1 bold, 2 italic, 3 both, so the
 * bold and italic bits combine. It covers English, Finnish and Dutch names and is filled once in
 * the static initializer. Keys are lower-case, and HashMap matching is case-sensitive.
 */
package app.document;

import app.render.MathUtil;

import java.util.HashMap;

/** Maps font style names to style flags.
 *
 */
public final class FontWeightMap
{
	public static HashMap<String,Integer> weightByName;
	
	
	static
	{
		FontWeightMap.weightByName = new HashMap<String,Integer>();
		/* English. */
		MathUtil.putValue(weightByName, "normal", 0);
		MathUtil.putValue(weightByName, "regular", 0);
		MathUtil.putValue(weightByName, "bold", 1);
		MathUtil.putValue(weightByName, "italic", 2);
		MathUtil.putValue(weightByName, "bolditalic", 3);
		MathUtil.putValue(weightByName, "bold italic", 3);
		/* Finnish. */
		MathUtil.putValue(weightByName, "normaali", 0);
		// Unicode escapes keep this name's non-ASCII letters independent of the source encoding.
		MathUtil.putValue(weightByName, "s\u00e4\u00e4nn\u00f6llinen", 0);
		MathUtil.putValue(weightByName, "lihavoitu", 1);
		MathUtil.putValue(weightByName, "kursivoitu", 2);
		MathUtil.putValue(weightByName, "lihavoitukursivoitu", 3);
		MathUtil.putValue(weightByName, "lihavoitu kursivoitu", 3);
		/* Dutch. */
		MathUtil.putValue(weightByName, "standaard", 0);
		MathUtil.putValue(weightByName, "gedurfd", 1);
		MathUtil.putValue(weightByName, "italiek", 2);
		MathUtil.putValue(weightByName, "gedurfd italiek", 3);
	}
}

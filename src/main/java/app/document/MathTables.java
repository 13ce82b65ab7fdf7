/*
 * Static lookup tables for formula layout plus helpers that query them. Sorted char arrays are
 * tested through the binary search in containsChar, which isOperatorChar and startsWithOperator
 * build on. The static initializer fills styleCodeMap and mathAlphabetMap with integer keys in the
 * same layout packFontKey produces. The IdMapping factories return a new map on each call, and
 * shiftValues and copyEntries edit maps in place, so callers that change a map must hold their own
 * instance.
 */
package app.document;

import app.render.IdMapping;
import app.render.IndexedNodeMap;

public final class MathTables {

	public static IndexedNodeMap<IdMapping> styleMap;

	public static Object lock = new Object();

	/**
	 * Tables passed to containsChar must stay sorted ascending, because a binary search can miss
	 * entries in an unsorted array.
	 */
	public static char[] plusMinusChars = new char[] { '+', '-', (char) 0x02012, (char) 0x02015 };

	public static char[] relationChars = new char[] { '<', '=', '>', (char) 0x02020, (char) 0x02021, (char) 0x025B3,
			(char) 0x02236, (char) 0x02219 };

	public static char[] binaryOperatorChars = new char[] { '*', '<', '=', '>', (char) 0x000B1, (char) 0x000D7,
			(char) 0x000F7, (char) 0x02020, (char) 0x02021, (char) 0x025B3 };

	/**
	 * isOperatorChar uses the first and last entries as a range prefilter, so they must stay the
	 * smallest and largest; repeated values do not disturb the search.
	 */
	public static char[] extendedRelationChars = new char[] { (char) 0x02208, (char) 0x02209, (char) 0x0220b,
			(char) 0x02213, (char) 0x02214, (char) 0x02215, (char) 0x02216, (char) 0x02217, (char) 0x02218,
			(char) 0x02219, (char) 0x0221d, (char) 0x02225, (char) 0x02227, (char) 0x02228, (char) 0x02229,
			(char) 0x0222a, (char) 0x02234, (char) 0x02235, (char) 0x02236, (char) 0x02238, (char) 0x0223c,
			(char) 0x0223d, (char) 0x02240, (char) 0x02243, (char) 0x02244, (char) 0x02247, (char) 0x02248,
			(char) 0x02249, (char) 0x0224a, (char) 0x0224d, (char) 0x0224e, (char) 0x0224f, (char) 0x02250,
			(char) 0x02251, (char) 0x02252, (char) 0x02253, (char) 0x02256, (char) 0x02257, (char) 0x0225c,
			(char) 0x0225d, (char) 0x02260, (char) 0x02261, (char) 0x02262, (char) 0x02264, (char) 0x02265,
			(char) 0x02266, (char) 0x02267, (char) 0x0226a, (char) 0x0226b, (char) 0x0226c, (char) 0x0226e,
			(char) 0x0226f, (char) 0x02270, (char) 0x02271, (char) 0x02272, (char) 0x02273, (char) 0x02276,
			(char) 0x02277, (char) 0x0227a, (char) 0x0227b, (char) 0x0227c, (char) 0x0227c, (char) 0x0227d,
			(char) 0x0227d, (char) 0x0227e, (char) 0x0227f, (char) 0x02282, (char) 0x02283, (char) 0x02286,
			(char) 0x02286, (char) 0x02287, (char) 0x02287, (char) 0x0228e, (char) 0x0228f, (char) 0x02290,
			(char) 0x02291, (char) 0x02292, (char) 0x02293, (char) 0x02294, (char) 0x02295, (char) 0x02296,
			(char) 0x02297, (char) 0x02298, (char) 0x02299, (char) 0x0229a, (char) 0x0229b, (char) 0x0229d,
			(char) 0x0229e, (char) 0x0229f, (char) 0x022a0, (char) 0x022a1, (char) 0x022a2, (char) 0x022a3,
			(char) 0x022a5, (char) 0x022a8, (char) 0x022a9, (char) 0x022aa, (char) 0x022b2, (char) 0x022b3,
			(char) 0x022b4, (char) 0x022b5, (char) 0x022ba, (char) 0x022c4, (char) 0x022c5, (char) 0x022c6,
			(char) 0x022c7, (char) 0x022c8, (char) 0x022c8, (char) 0x022c9, (char) 0x022ca, (char) 0x022cb,
			(char) 0x022cc, (char) 0x022cd, (char) 0x022ce, (char) 0x022cf, (char) 0x022d0, (char) 0x022d1,
			(char) 0x022d2, (char) 0x022d3, (char) 0x022d4, (char) 0x022d6, (char) 0x022d7, (char) 0x022d8,
			(char) 0x022d9, (char) 0x022da, (char) 0x022db, (char) 0x022dc, (char) 0x022dd, (char) 0x022de,
			(char) 0x022df };

	/**
	 * Read by startsWithOperator to test the first char of a leading text run.
	 */
	public static char[] delimiterChars = new char[] { '(', ')', ',', '.', ':', ';', '?', '[', (char) 0x005c, ']',
			'{', '}' };

	/**
	 * Maps a packed key to a five-int array; filled once, at class load.
	 */
	public static IndexedNodeMap<int[]> styleCodeMap;

	/**
	 * Maps a packed key to an IdMapping from a char or int key to an int value.
	 */
	public static IndexedNodeMap<IdMapping> mathAlphabetMap;

	static {
		MathTables.styleMap = new IndexedNodeMap<IdMapping>(0);

		// Literal keys follow the packFontKey layout, for example 770 = 2 | (3 << 8) and 1025 = 1
		// | (4 << 8).
		styleCodeMap = new IndexedNodeMap<int[]>(0);
		styleCodeMap.put(0, new int[] { 0, 0, 0, 0, 0 }, false);
		styleCodeMap.put(768, new int[] { 120049, 120055, 0, 0, 120744 }, false);
		styleCodeMap.put(512, new int[] { 119997, 120003, 0, 0, 0 }, false);
		styleCodeMap.put(1280, new int[] { 120361, 120367, 0, 0, 120774 }, false);
		styleCodeMap.put(1024, new int[] { 120153, 120159, 0, 0, 120754 }, false);
		styleCodeMap.put(256, new int[] { 119893, 119899, 0, 0, 0 }, false);
		styleCodeMap.put(2, new int[] { 119789, 119795, 119627, 119633, 0 }, false);

		styleCodeMap.put(770, new int[] { 120049, 120055, 0, 0, 120744 }, false);
		styleCodeMap.put(514, new int[] { 119997, 120003, 0, 0, 0 }, false);
		styleCodeMap.put(1282, new int[] { 120361, 120367, 0, 0, 120774 }, false);
		styleCodeMap.put(1026, new int[] { 120257, 120263, 0, 0, 120754 }, false);
		styleCodeMap.put(258, new int[] { 119893, 119899, 0, 0, 0 }, false);
		styleCodeMap.put(1, new int[] { 119737, 119743, 119569, 119575, 120734 }, false);

		styleCodeMap.put(769, new int[] { 120049, 120055, 0, 0, 120744 }, false);
		styleCodeMap.put(513, new int[] { 120101, 120107, 0, 0, 0 }, false);
		styleCodeMap.put(1281, new int[] { 120361, 120367, 0, 0, 120774 }, false);
		styleCodeMap.put(1025, new int[] { 120205, 120211, 119743, 119749, 120764 }, false);
		styleCodeMap.put(257, new int[] { 119945, 119951, 0, 0, 0 }, false);
		styleCodeMap.put(3, new int[] { 119841, 119847, 119685, 119691, 120734 }, false);

		styleCodeMap.put(771, new int[] { 120049, 120055, 0, 0, 120744 }, false);
		styleCodeMap.put(515, new int[] { 120101, 120107, 0, 0, 0 }, false);
		styleCodeMap.put(1283, new int[] { 120361, 120367, 0, 0, 120774 }, false);
		styleCodeMap.put(1027, new int[] { 120309, 120315, 119801, 119807, 120764 }, false);
		styleCodeMap.put(259, new int[] { 119945, 119951, 0, 0, 0 }, false);

		mathAlphabetMap = new IndexedNodeMap<IdMapping>(0);

		// A fresh IdMapping is built for each key, so keys with identical contents, such as 768
		// and 770, never share an instance and an in-place edit to one leaves the other unchanged.
		IdMapping mappins = new IdMapping();
		mappins.put('C', 8450, false);
		mappins.put('H', 8461, false);
		mappins.put('N', 8469, false);
		mappins.put('P', 8473, false);
		mappins.put('Q', 8474, false);
		mappins.put('R', 8477, false);
		mappins.put('Z', 8484, false);
		mathAlphabetMap.put(768, mappins, false);

		mappins = new IdMapping();
		mappins.put('C', 8493, false);
		mappins.put('H', 8460, false);
		mappins.put('I', 8465, false);
		mappins.put('R', 8476, false);
		mappins.put('Z', 8488, false);
		mathAlphabetMap.put(512, mappins, false);

		mappins = new IdMapping();
		mappins.put('e', 8495, false);
		mappins.put('g', 8458, false);
		mappins.put('o', 8500, false);
		mappins.put('B', 8492, false);
		mappins.put('E', 8496, false);
		mappins.put('F', 8497, false);
		mappins.put('H', 8459, false);
		mappins.put('I', 8464, false);
		mappins.put('L', 8466, false);
		mappins.put('M', 8499, false);
		mappins.put('R', 8475, false);
		mathAlphabetMap.put(256, mappins, false);

		mappins = new IdMapping();
		mappins.put('h', 8462, false);
		mappins.put(0x3D1, 120599, false);
		mappins.put(0x3D5, 120601, false);
		mappins.put(0x3D6, 120603, false);
		mappins.put(0x3F0, 120600, false);
		mappins.put(0x3F1, 120602, false);
		mappins.put(0x3F5, 120598, false);
		mathAlphabetMap.put(2, mappins, false);

		mappins = new IdMapping();
		mappins.put('C', 8450, false);
		mappins.put('H', 8461, false);
		mappins.put('N', 8469, false);
		mappins.put('P', 8473, false);
		mappins.put('Q', 8474, false);
		mappins.put('R', 8477, false);
		mappins.put('Z', 8484, false);
		mathAlphabetMap.put(770, mappins, false);

		mappins = new IdMapping();
		mappins.put('C', 8493, false);
		mappins.put('H', 8460, false);
		mappins.put('I', 8465, false);
		mappins.put('R', 8476, false);
		mappins.put('Z', 8488, false);
		mathAlphabetMap.put(514, mappins, false);

		mappins = new IdMapping();
		mappins.put('e', 8495, false);
		mappins.put('g', 8458, false);
		mappins.put('o', 8500, false);
		mappins.put('B', 8492, false);
		mappins.put('E', 8496, false);
		mappins.put('F', 8497, false);
		mappins.put('H', 8459, false);
		mappins.put('I', 8464, false);
		mappins.put('L', 8466, false);
		mappins.put('M', 8499, false);
		mappins.put('R', 8475, false);
		mathAlphabetMap.put(258, mappins, false);

		mappins = new IdMapping();
		mappins.put(0x3D1, 120541, false);
		mappins.put(0x3D5, 120543, false);
		mappins.put(0x3D6, 120545, false);
		mappins.put(0x3F0, 120542, false);
		mappins.put(0x3F1, 120544, false);
		mappins.put(0x3F5, 120540, false);
		mathAlphabetMap.put(1, mappins, false);

		// The last five entries come from the factory methods; the set calls use packFontKey(3, 3)
		// = 771, packFontKey(3, 0) = 3 and packFontKey(3, 4) = 1027.
		mathAlphabetMap.put(769, MathTables.letterlikeAlt(), false);
		mathAlphabetMap.put(1025, MathTables.greekSansMap(), false);
		mathAlphabetMap.set(MathTables.packFontKey(3, 3), MathTables.letterlikeSymbols());
		mathAlphabetMap.set(MathTables.packFontKey(3, 0), MathTables.greekBoldMap());
		mathAlphabetMap.set(MathTables.packFontKey(3, 4), MathTables.greekItalicMap());
	}

	/**
	 * Adds 1 to each value above 4000 and 4 to the rest, editing r in place and returning the same
	 * instance. The loop reads keys 0 to size() - 1, so it suits maps keyed densely from 0, like
	 * the digitMap factories: with digitMapA, key 0 goes from 4668 to 4669 and key 1 from 3419 to
	 * 3423.
	 */
	public static IdMapping shiftValues(IdMapping r) {
		int i;
		for (i = 0; i < r.size(); i++) {
			r.put(i, r.get(i) > 4000 ? r.get(i) + 1 : r.get(i) + 4, false);
		}
		return r;
	}

	/**
	 * Looks only at the first child of the first child of u, and returns false when either level
	 * is empty.
	 */
	public static boolean startsWithOperator(FormulaBox u) {
		if (u.children.size() == 0) {
			return false;
		}

		if (u.children.get(0).children.size() == 0) {
			return false;
		}

		FormulaBox u1 = u.children.get(0).children.get(0);

		// A kind-6 node counts when its laid-out height is below the height reported by its font
		// metrics.
		if (u1.getEffectiveNode().getNodeKind() == 6) {
			if (u1.bounds.height < u1.getFontMetrics().getHeight()) {
				return true;
			}
		}

		{
			TextRun t = null;
			FormulaBox x = u1;
			if (TextRun.class.isInstance(x)) {
				t = (TextRun) x;
			}

			// Otherwise a TextRun counts when its first char is in delimiterChars; empty text or
			// any other box type gives false.
			if (t != null) {
				if (t.text.length() > 0) {
					return MathTables.containsChar(MathTables.delimiterChars, t.text.charAt(0));
				}
			}
		}

		return false;
	}

	// Binary search over a sorted char table.
	public static boolean containsChar(char[] chars, char ch) {
		// On a miss the loop ends with index = ~low, which is negative because low is never below
		// 0, so the result reduces to index >= 0. Tracing ':' in delimiterChars (12 entries):
		// index 5 is ';', above ':', so high becomes 4; index 2 is ',', so low becomes 3; index 3
		// is '.', so low becomes 4; index 4 is ':' and the search stops.
		int high = chars.length - 1;
		int low = 0;
		int index;
		while (true) {
			if (low > high) {
				index = ~low;
				break;
			}
			// Shift binds looser than addition, so this is (low + high) >> 1.
			index = low + high >> 1;
			char current = chars[index];
			if (current == ch) {
				break;
			}
			if (current < ch) {
				low = index + 1;
				continue;
			}
			high = index - 1;
		}
		return index >= 0;
	}

	public static boolean isPlusMinus(char n) {
		if (MathTables.containsChar(MathTables.plusMinusChars, n)) {
			return true;
		}

		return false;
	}

	public static boolean isOperatorChar(char n1) {
		if (MathTables.containsChar(MathTables.plusMinusChars, n1)) {
			return true;
		}
		if (MathTables.containsChar(MathTables.binaryOperatorChars, n1)) {
			return true;
		}
		// Chars outside the table's first-to-last span skip the binary search and return false
		// directly.
		if (n1 >= MathTables.extendedRelationChars[0]
				&& n1 <= MathTables.extendedRelationChars[MathTables.extendedRelationChars.length - 1]) {
			return MathTables.containsChar(MathTables.extendedRelationChars, n1);
		}
		return false;
	}

	public static boolean isCjkBracket(char c) {
		return c == (char) 0x024d8 || c >= (char) 0x03008 && c <= (char) 0x03013 || c >= (char) 0x03016
				&& c <= (char) 0x0301b;
	}

	/**
	 * Each digitMap factory returns a new eight-entry map keyed 0 to 7, so a caller may shift or
	 * edit it without affecting any other caller's map.
	 */
	public static IdMapping digitMapA() {
		IdMapping map = new IdMapping();
		map.put(0, 4668, false);
		map.put(1, 3419, false);
		map.put(2, 4676, false);
		map.put(3, 3420, false);
		map.put(4, 4682, false);
		map.put(5, 3421, false);
		map.put(6, 4688, false);
		map.put(7, 3422, false);
		return map;
	}

	public static IdMapping digitMapB() {
		IdMapping map = new IdMapping();
		map.put(0, 4670, false);
		map.put(1, 3427, false);
		map.put(2, 4674, false);
		map.put(3, 3428, false);
		map.put(4, 4680, false);
		map.put(5, 3429, false);
		map.put(6, 4686, false);
		map.put(7, 3430, false);
		return map;
	}

	public static IdMapping digitMapC() {
		IdMapping map = new IdMapping();
		map.put(0, 4666, false);
		map.put(1, 3435, false);
		map.put(2, 4672, false);
		map.put(3, 3436, false);
		map.put(4, 4678, false);
		map.put(5, 3437, false);
		map.put(6, 4684, false);
		map.put(7, 3438, false);
		return map;
	}

	/**
	 * Adds every entry of source to destination by walking source's slot arrays directly; a null
	 * source copies nothing.
	 */
	public static void copyEntries(IdMapping source, IdMapping destination) {
		if (source == null) {
			return;
		}

		{
			// The outer loop continues only while source.version equals this captured value; once
			// it differs, the loop exits to the throw at the end.
			int version = source.version;

			int currPos = -1;

			while (version == source.version) {
				while (true) {
					// Advances to the next slot whose hash code is non-negative; running past
					// count sets currPos to -1, which ends the copy normally.
					currPos++;
					if (currPos >= source.count) {
						currPos = -1;
						break;
					}

					if (source.hashCodes[currPos] >= 0) {
						break;
					}
				}

				if (currPos == -1) {
					return;
				}

				if (currPos == -1)
					throw new IllegalStateException("An enumeration should be started before accessing current key or value.");

				int key = source.keys[currPos];

				if (currPos == -1)
					throw new IllegalStateException("An enumeration should be started before accessing current key or value.");

				int value = source.values[currPos];
				destination.put(key, value, false);
			}

			throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
		}
	}

	/**
	 * letterlikeAlt and letterlikeSymbols build the same seven entries as the inline maps for keys
	 * 768 and 770, each call returning a new instance.
	 */
	public static IdMapping letterlikeAlt() {
		IdMapping map = new IdMapping();
		map.put('C', 8450, false);
		map.put('H', 8461, false);
		map.put('N', 8469, false);
		map.put('P', 8473, false);
		map.put('Q', 8474, false);
		map.put('R', 8477, false);
		map.put('Z', 8484, false);
		return map;
	}

	/**
	 * greekSansMap, greekBoldMap and greekItalicMap use the same six keys as the map built for key
	 * 1 and differ only in the mapped values.
	 */
	public static IdMapping greekSansMap() {
		IdMapping map = new IdMapping();
		map.put(0x3D1, 120715, false);
		map.put(0x3D5, 120717, false);
		map.put(0x3D6, 120719, false);
		map.put(0x3F0, 120716, false);
		map.put(0x3F1, 120718, false);
		map.put(0x3F5, 120714, false);
		return map;
	}

	public static IdMapping letterlikeSymbols() {
		IdMapping map = new IdMapping();
		map.put('C', 8450, false);
		map.put('H', 8461, false);
		map.put('N', 8469, false);
		map.put('P', 8473, false);
		map.put('Q', 8474, false);
		map.put('R', 8477, false);
		map.put('Z', 8484, false);
		return map;
	}

	public static IdMapping greekBoldMap() {
		IdMapping map = new IdMapping();
		map.put(0x3D1, 120657, false);
		map.put(0x3D5, 120659, false);
		map.put(0x3D6, 120661, false);
		map.put(0x3F0, 120658, false);
		map.put(0x3F1, 120660, false);
		map.put(0x3F5, 120656, false);
		return map;
	}

	public static IdMapping greekItalicMap() {
		IdMapping map = new IdMapping();
		map.put(0x3D1, 120773, false);
		map.put(0x3D5, 120775, false);
		map.put(0x3D6, 120777, false);
		map.put(0x3F0, 120774, false);
		map.put(0x3F1, 120776, false);
		map.put(0x3F5, 120772, false);
		return map;
	}

	/**
	 * Puts styleKey from bit 8 upward and ORs in fontKey, so packFontKey(3, 4) = 3 | 1024 = 1027.
	 * fontKey must stay below 256, or its high bits overlap styleKey and different pairs collide,
	 * as packFontKey(256, 0) = packFontKey(0, 1) = 256.
	 */
	public static int packFontKey(int fontKey, int styleKey) {
		return (fontKey) | (styleKey << 8);
	}
}

/*
 * Static font helpers for rendering: resolving a charset code for font substitution from a charset
 * name, a code page or a font-name suffix, estimating character widths, and moving symbol
 * characters into and out of the 0xF000 private use block. resolveFontCode tries charsetMap first,
 * then CharsetInfo with codePages, and finally getCodePage over familyMap and batangName. The
 * lookup tables are filled by static initializers when the class loads, while fixedWidthMetrics is
 * built lazily under lock on the first fixed-width measurement.
 */
package app.render;


public final class FontUtil {
	/**
	 * The names isSubstituteFont searches.
	 */
	public static String[] substituteFonts = { "Arial", "Times New Roman", "Courier New", "Symbol", "Wingdings" };
	public static String[] monospaceFonts = { "Consolas", "Courier New", "Lucida Console", "DotumChe" };
	public static String[] serifFonts = { "Times New Roman", "Verdana", "Calibri", "Calibri Light", "Arial", "Arabic Typesetting", "Cambria" };
	/* character widths per 1000 units of font size, by family name */
	public static volatile WidthTable fixedWidthMetrics;
	/**
	 * Monitor for the double-checked creation of fixedWidthMetrics in measureWidth.
	 */
	public static Object lock = new Object();
	/**
	 * Maps code page numbers to charset codes; resolveFontCode reads it when a charset name
	 * resolves through CharsetInfo.
	 */
	public static IdMapping codePages = new IdMapping();
	static {
		codePages.put(1252, 0, true); // Western
		codePages.put(932, 128, true); // japanese
		codePages.put(949, 129, true); // korean
		codePages.put(936, 134, true); // GBK
		codePages.put(950, 136, true); // BIG 5
		codePages.put(1253, 161, true); // Greek
		codePages.put(1254, 162, true); // Turkish
		codePages.put(1258, 163, true); // Vietnamese
		codePages.put(1255, 177, true); // Hebrew
		codePages.put(1256, 178, true); // Arabic
		codePages.put(1257, 186, true); // Baltic
		codePages.put(1251, 204, true); // Cyrillic
		codePages.put(874, 222, true); // Thai
		codePages.put(1250, 238, true); // Eastern European
	}
	/**
	 * Two-way table between charset names and charset codes; each name entry below has a matching
	 * value entry, so any addition needs both puts to keep the two directions in step.
	 */
	public static NamedValueMap charsetMap = new NamedValueMap(true);
	static {
		charsetMap.byName.put("iso-8859-1",     0,   true); // Western
		charsetMap.byValue.put(0,   "iso-8859-1",     true);
		charsetMap.byName.put("macintosh",      77,  true); // Mac Western
		charsetMap.byValue.put(77,  "macintosh",      true);
		charsetMap.byName.put("shift_jis",      128, true); // Japanese
		charsetMap.byValue.put(128, "shift_jis",      true);
		charsetMap.byName.put("ks_c-5601-1987", 129, true); // Korean
		charsetMap.byValue.put(129, "ks_c-5601-1987", true);
		charsetMap.byName.put("KS C-5601-1992", 130, true); // Korean (Johab)
		charsetMap.byValue.put(130, "KS C-5601-1992", true);
		charsetMap.byName.put("GBK",            134, true); // Chinese GBK
		charsetMap.byValue.put(134, "GBK",            true);
		charsetMap.byName.put("Big5",           136, true); // Chinese BIG 5
		charsetMap.byValue.put(136, "Big5",           true);
		charsetMap.byName.put("windows-1253",   161, true); // Greek
		charsetMap.byValue.put(161, "windows-1253",   true);
		charsetMap.byName.put("iso-8859-9",     162, true); // Turkish
		charsetMap.byValue.put(162, "iso-8859-9",     true);
		charsetMap.byName.put("windows-1258",   163, true); // Vietnamese
		charsetMap.byValue.put(163, "windows-1258",   true);
		charsetMap.byName.put("windows-1255",   177, true); // Hebrew
		charsetMap.byValue.put(177, "windows-1255",   true);
		charsetMap.byName.put("windows-1256",   178, true); // Arabic
		charsetMap.byValue.put(178, "windows-1256",   true);
		charsetMap.byName.put("windows-1257",   186, true); // Baltic
		charsetMap.byValue.put(186, "windows-1257",   true);
		charsetMap.byName.put("windows-1251",   204, true); // Cyrillic
		charsetMap.byValue.put(204, "windows-1251",   true);
		charsetMap.byName.put("windows-874",    222, true); // Thai
		charsetMap.byValue.put(222, "windows-874",    true);
		charsetMap.byName.put("windows-1250",   238, true); // Eastern European
		charsetMap.byValue.put(238, "windows-1250",   true);
	}
	/**
	 * Maps the last word of a font name, such as "Cyr" in a name ending " Cyr", to a charset code
	 * for getCodePage.
	 */
	public static WidthTable familyMap = new WidthTable(0);
	static {
		familyMap.put("(Arabic)",    178, true); // Arabic
		familyMap.put("CE",          238, true); // Eastern European
		familyMap.put("Cyr",         204, true); // Cyrillic
		familyMap.put("(Vietnamese)",163, true); // Vietnamese
		familyMap.put("Western",     0,   true); // Western
		familyMap.put("(Hebrew)",    177, true); // Hebrew
		familyMap.put("Tur",         162, true); // Turkish
		familyMap.put("Greek",       161, true); // Greek
		familyMap.put("Baltic",      186, true); // Baltic
		familyMap.put("(Thai)",      222, true); // Thai
	}

	public static final Key batangName = new Key("BATANG", "\u660E\u671D");

	/**
	 * Returns charset code for font substitution.
	 * @param charset detected language/charset name (optional)
	 * @param baseFont base font name
	 */
	public static int resolveFontCode(String charset, String baseFont) {
		// -1 means no code yet; any other result here short-circuits the base-font lookup below.
		int code = -1;
		if (StringUtil.hasText(charset)) {
			code = charsetMap.getValue(charset);
			// if charset is not a standard name, try to parse charset code as ISO char set name
			if (NamedValueMap.isNotFound(code)) {
				CharsetInfo info = null;
				try {
					// A name that CharsetInfo rejects leaves info null, so the code becomes -1 and
					// the base font decides.
					info = CharsetInfo.forName(charset);
				} catch (IllegalArgumentException e) { }
				if (info != null) {
					int codePage = info.output.codePage;
					// For example, a charset whose code page is 1251 yields 204.
					code = codePages.get(codePage);
					// fall back to the Western charset for unknown code pages
					if (IdMapping.isNotFound(code)) code = 0;
				}
				else
					code = -1;
			}
		}
		// Example: "windows-1251" gives 204 straight from charsetMap, while an unparseable name
		// falls through to getCodePage(baseFont).
		if (code != -1) {
			return code;
		}
		return getCodePage(baseFont);
	}

	public static int measureWidth(int fontSize, TextStyle style, boolean fixedWidth) {
		if (fixedWidth) {
			// Double-checked locking: the volatile field lets later calls skip the lock, and the
			// second null test stops two threads from both building the table.
			if (fixedWidthMetrics == null) {
				synchronized (lock) {
					if (fixedWidthMetrics == null) {
						WidthTable table = new WidthTable(0);
						table.put("Courier New", 600, true);
						table.put("Consolas", 550, true);
						table.put("Lucida Console", 575, true);
						table.put("Arial", 100, true);
						table.put("Century", 100, true);
						table.put("Century Gothic", 100, true);
						table.put("SimSun", 500, true);
						table.put("Verdana", 288, true);
						table.put("DotumChe", 500, true);
						table.put("Comic Sans MS", 160, true);
						table.put("Comic Sans MS Bold", 425, true);
						// Published only after every width is stored, so readers never see a
						// partly filled table.
						fixedWidthMetrics = table;
					}
				}
			}
			// Bit 1 of flags selects a bold lookup first, for example "Comic Sans MS Bold" (425)
			// instead of "Comic Sans MS" (160).
			String family = 0 == (style.flags & 1) ? style.font.family :
				StringUtils.format("{0} Bold", style.font.family);
			String origFontFamily = style.font.family;
			int value = 0;
			// A bold name missing from the table falls back to the plain family, and a family in
			// neither gives a width of 0.
			if (fixedWidthMetrics.containsKey(family)) {
				value = fixedWidthMetrics.get(family);
			}
			else if (fixedWidthMetrics.containsKey(origFontFamily)) {
				value = fixedWidthMetrics.get(origFontFamily);
			}
			// Integer result; for example, size 20 in Courier New gives 20 * 600 / 1000 = 12.
			return fontSize * value / 1000;
		}
		else {
			// The proportional case depends only on style.ratio: at most 0.5 gives half the size,
			// 1 or more gives 0, and a value between, such as ratio 0.75 at size 20, gives (1 -
			// 0.75) * 20 = 5.
			if (style.ratio <= 0.5f)
				return fontSize / 2;
			else if (style.ratio >= 1f)
				return 0;
			return (int)((1f - style.ratio) * fontSize);
		}
	}

	public static boolean hasFeature(Context ctx, String name) {
		// Only the found flag of the lookup is used.
		return ctx.lookup(name, 0).found;
	}

	/**
	 * Maps a symbol character to the private use area.
	 */
	public static char toPrivateUse(char ch) {
		// Shifts the range from space through 0xFF up by 0xF000, so 'A' (0x41) becomes 0xF041;
		// other characters pass through unchanged.
		if (ch >= ' ' && ch <= 0xFF) {
			return (char)(ch + 0xF000);
		}
		return ch;
	}

	/**
	 * Restore symbol from no-break private use area
	 */
	public static char fromPrivateUse(char ch) {
		// Exact inverse of toPrivateUse: only 0xF020 through 0xF0FF are shifted back.
		if (ch >= (0xF000 | ' ') && ch <= (0xF000 | 0xFF)) {
			return (char)(ch - 0xF000);
		}
		return ch;
	}

	public static Element2 loadDefaultFont() {
		String resourceName = "Aspose.Resources.Fanwood.ttf";
		try {
			// Reads the whole font resource into memory and parses it; the stream is closed in
			// finally whether or not loading succeeds.
			InputSource input = LocaleFactory.openResource(resourceName);
			try {
				byte[] data = ImageCodec.readAllBytes(input);
				return new Slide().load(new ByteArrayData(data), null);
			}
			finally {
				input.close();
			}
		}
		catch (Exception e) {
			// Any failure, checked or unchecked, surfaces as a RuntimeException wrapping the
			// cause.
			throw new RuntimeException(e);
		}
	}

	public static boolean isOutOfRange(int fontSize) {
		// Valid sizes are 2 through 3276 inclusive.
		return fontSize < 2 || fontSize > 3276;
	}

	public static boolean isCalibriFamily(String targetFontName) {
		// True only for these three exact names; null gives false.
		return (
			"Calibri".equals(targetFontName) ||
			"Calibri Light".equals(targetFontName) ||
			"MS Gothic".equals(targetFontName));
	}

	public static boolean isSubstituteFont(String fontName) {
		return MathUtil.indexOf(FontUtil.substituteFonts, fontName, FontUtil.substituteFonts.length) != -1;
	}

	public static int getCodePage(String baseFont) {
		int pos = StringUtils.lastIndexOf(baseFont, " ", 5);
		// Takes the text after the last space, or the whole name when there is none (pos is -1),
		// so "Arial Cyr" gives "Cyr" and then 204.
		String family = baseFont.substring(pos + 1);
		if (familyMap.containsKey(family)) {
			return familyMap.get(family);
		}
		// Only positions 0 and 1 in batangName produce a code; anything else, including a miss,
		// returns -1.
		int match = batangName.indexOf(family.toUpperCase());
		if (match == 0)
			return 129; // Korean
		else if (match == 1)
			return 128; // Japanese
		return -1;
	}

	/**
	 * Decodes symbols from private use area to regular ASCII range.
	 * @param value Source string
	 * @return Converted string
	 */
	public static String decodeSymbols(String value) {
		// Converts each character independently; a null value throws NullPointerException at
		// value.length().
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			sb.append(FontUtil.fromPrivateUse(value.charAt(i)));
		}
		return sb.toString();
	}

	public static String mapFontName(String faceName) {
		// Replaces a few face names with substitutes; any other name, including null, is returned
		// as is.
		if ("Helv".equals(faceName))
			return "Arial";
		else if ("Tms Rmn".equals(faceName))
			return "Times New Roman";
		else if ("MS Serif".equals(faceName))
			return "Times New Roman";
		else if ("MS Sans Serif".equals(faceName))
			return "Microsoft Sans Serif";
		else if ("Courier".equals(faceName))
			return "Courier New";
		return faceName;
	}

	public static boolean isSymbolFontName(String fontName) {
		// Checked first because this name contains "Symbol" and would otherwise match the
		// substring tests below.
		if (StringUtils.startsWith(fontName, "Segoe UI Symbol", 6))
			return false;
		return (
			StringUtils.indexOf(fontName, "Symbol", 0, 5) >= 0 ||
			StringUtils.indexOf(fontName, "Webdings", 0, 5) >= 0 ||
			StringUtils.indexOf(fontName, "Wingdings", 0, 5) >= 0 ||
			StringUtils.indexOf(fontName, "Dingbats", 0, 5) >= 0);
	}
}

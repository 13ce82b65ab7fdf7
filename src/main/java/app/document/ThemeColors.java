package app.document;

import app.render.Key;
import app.render.StringUtil;

/**
 * Maps between theme color names and theme color indexes.
 */
public final class ThemeColors
{

	/** The known theme color names. */
	public static final Key THEME_NAMES = new Key("accent1", "accent2", "accent3",
			"accent4", "accent5", "accent6", "dk1", "dk2", "folHlink", "followedHyperlink",
			"hlink", "hyperlink", "lt1", "light1", "lt2", "light2", "tx1", "text1", "text2",
			"tx2", "bg1", "background1", "bg2", "background2");

	/**
	 * Index values do not follow the order of THEME_NAMES; themeIndexFromName maps list positions
	 * to these indexes.
	 */
	static final int THEME_ACCENT1 = 4;
	static final int THEME_ACCENT2 = 5;
	static final int THEME_ACCENT3 = 6;
	static final int THEME_ACCENT4 = 7;
	static final int THEME_ACCENT5 = 8;
	static final int THEME_ACCENT6 = 9;
	static final int THEME_DARK1 = 0;
	static final int THEME_DARK2 = 2;
	static final int THEME_FOLLOWED_HYPERLINK = 11;
	static final int THEME_HYPERLINK = 10;
	static final int THEME_LIGHT1 = 1;
	static final int THEME_LIGHT2 = 3;
	static final int THEME_TEXT1 = 12;
	static final int THEME_TEXT2 = 13;
	static final int THEME_BACKGROUND1 = 14;
	static final int THEME_BACKGROUND2 = 15;

	/**
	 * Gets the short name of a theme color.
	 * 
	 * @param color The index of the theme color, or -1.
	 * 
	 * @return The short theme color name, or an empty string for -1.
	 */
	public static String themeNameFromIndex(int color)
	{
		switch (color)
		{
			case THEME_BACKGROUND1:
				return "bg1";
			case THEME_BACKGROUND2:
				return "bg2";
			case THEME_DARK1:
				return "dk1";
			case THEME_DARK2:
				return "dk2";
			case THEME_LIGHT1:
				return "lt1";
			case THEME_LIGHT2:
				return "lt2";
			case THEME_ACCENT1:
				return "accent1";
			case THEME_ACCENT2:
				return "accent2";
			case THEME_ACCENT3:
				return "accent3";
			case THEME_ACCENT4:
				return "accent4";
			case THEME_ACCENT5:
				return "accent5";
			case THEME_ACCENT6:
				return "accent6";
			case THEME_TEXT1:
				return "tx1";
			case THEME_TEXT2:
				return "tx2";
			case THEME_HYPERLINK:
				return "hlink";
			case THEME_FOLLOWED_HYPERLINK:
				return "folHlink";
		}
		// -1 gives an empty name, and every other unlisted value throws.
		if (color == -1)
		{
			return "";
		}
		throw new IllegalArgumentException(
				"Specified argument was out of the range of valid values.\r\nParameter name: color");
	}

	/**
	 * Gets the long name of a theme color.
	 * 
	 * @param color The index of the theme color.
	 * 
	 * @return The long theme color name.
	 */
	public static String schemeNameFromIndex(int color)
	{
		// Unlike themeNameFromIndex, this has no case for -1, so -1 throws here.
		switch (color)
		{
			case THEME_BACKGROUND1:
				return "background1";
			case THEME_BACKGROUND2:
				return "background2";
			case THEME_DARK1:
				return "dark1";
			case THEME_DARK2:
				return "dark2";
			case THEME_LIGHT1:
				return "light1";
			case THEME_LIGHT2:
				return "light2";
			case THEME_ACCENT1:
				return "accent1";
			case THEME_ACCENT2:
				return "accent2";
			case THEME_ACCENT3:
				return "accent3";
			case THEME_ACCENT4:
				return "accent4";
			case THEME_ACCENT5:
				return "accent5";
			case THEME_ACCENT6:
				return "accent6";
			case THEME_TEXT1:
				return "text1";
			case THEME_TEXT2:
				return "text2";
			case THEME_HYPERLINK:
				return "hyperlink";
			case THEME_FOLLOWED_HYPERLINK:
				return "followedHyperlink";
		}
		throw new IllegalArgumentException(
				"Specified argument was out of the range of valid values.\r\nParameter name: color");
	}

	/**
	 * Gets the index of the named theme color.
	 *
	 * @param symbol The theme color name.
	 *
	 * @return The theme color index, -1 for an empty name, or the dark 1
	 *         index for an unknown name.
	 */
	public static int themeIndexFromName(String symbol)
	{
		// A null or empty name gives -1, which themeNameFromIndex turns back into "".
		if (!StringUtil.hasText(symbol))
		{
			return -1;
		}
		// Short and long names share an index. For example, "hlink" at position 10 and "hyperlink"
		// at position 11 both give THEME_HYPERLINK, which is 10.
		switch (THEME_NAMES.indexOf(symbol))
		{
			case 0:
				return THEME_ACCENT1;
			case 1:
				return THEME_ACCENT2;
			case 2:
				return THEME_ACCENT3;
			case 3:
				return THEME_ACCENT4;
			case 4:
				return THEME_ACCENT5;
			case 5:
				return THEME_ACCENT6;
			case 7:
				return THEME_DARK2;
			case 8:
			case 9:
				return THEME_FOLLOWED_HYPERLINK;
			case 10:
			case 11:
				return THEME_HYPERLINK;
			case 12:
			case 13:
				return THEME_LIGHT1;
			case 14:
			case 15:
				return THEME_LIGHT2;
			case 16:
			case 17:
				return THEME_TEXT1;
			case 18:
			case 19:
				return THEME_TEXT2;
			case 20:
			case 21:
				return THEME_BACKGROUND1;
			case 22:
			case 23:
				return THEME_BACKGROUND2;
		}
		// "dk1" at position 6 has no case and reaches this line, as does any name not in the list.
		return THEME_DARK1;
	}

}

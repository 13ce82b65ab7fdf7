package app.document;

import app.render.Key;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.NumberFormatter;

/**
 Text manipulation utils.
 */
public final class TextUtil
{
	public static final Key values =
	new Key("left", "right", "center", "justify",
			"decimal", "bar", "list", "clear", "none",

			"dots", "dashes", "line", "heavy", "middledot", "inline", "topbottom", "square",
			"tight", "through", "margin", "page", "column",

			"character", "leftmargin", "rightmargin", "insidemargin",
			"outsidemargin", "paragraph", "topmargin", "bottommargin", "top",
			"middle", "bottom", "rtl", "",
			"-aw-start", "around", "auto", "no-wrap-beside",
			"at-least", "exactly",
			"inside", "outside");

	/**
	 Normalizes property value for use in properties collection:
	 strips control characters and white space, escape double
	 quotation marks.
	 */
	public static String normalizeValue(String value)
	{
		if (!StringUtil.hasText(value))
			return value;

		int head = 0;

		// Strips leading control characters and white space.
		for (/*head*/; head < value.length(); head++)
		{
			if (!isControlChar(value.charAt(head)))
			{
				if (!isWhitespace(value.charAt(head)))
					break;
			}
		}

		int tail = 0;

		// Strips trailing control characters and white space.
		for (int i = value.length() - 1; i >= head; i--)
		{
			if (!isControlChar(value.charAt(i)))
			{
				if (!isWhitespace(value.charAt(i)))
					break;
			}

			tail++;
		}

		// Gets actual text to normalize.
		int length = (value.length() - head) - tail;

		if (length == 0)
			return "";

		// Normalizes value (escapes double quotes).
		StringBuilder sb = new StringBuilder(length);

		for (int i = head; i < head + length; i++)
		{
			char c = value.charAt(i);

			if (c == '\"')
				sb.append("%22");
			else if (c == '\n' || c == '\r' || c == '\t')
				continue;
			else
				sb.append(value.charAt(i));
		}

		return sb.toString();
	}

	public static boolean isFormFeedOnly(Paragraph cell)
	{
		boolean hasText = false;
		Node2 block = cell.firstChild;

		while (block != null)
		{
			if (!(block instanceof Text2))
				return false;

			String text = block.getText();

			for (int idx = 0; idx < text.length(); idx++)
			{
				char c = text.charAt(idx);

				if (c != '\f' &&
						c != '\u000e')
					return false;

				hasText = true;
			}

			block = block.nextSibling();
		}

		return hasText;
	}

	public static boolean isAllSpecialBreak(Paragraph cell)
	{
		boolean hasBreak = false;
		Node2 block = cell.firstChild;

		while (block != null)
		{
			if (!(block instanceof RenderContext))
				return false;

			int type = ((RenderContext) block).getKind();

			if (type != 3)
				return false;

			hasBreak = true;

			block = block.nextSibling();
		}

		return hasBreak;
	}

	public static boolean isWhitespace(char c)
	{
		if (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ')
			return true;

		return false;
	}

	/**
	 Converts break type to string representation.
	 */
	public static String toBreakType(int type)
	{
		switch (type)
		{
			case 0:
				return "inline";
			case 1:
				return "topbottom";
			case 2:
				return "square";
			case 3:
				return "none";
			case 4:
				return "tight";
			case 5:
				return "through";
			default:
				return "";
		}
	}

	/**
	 Converts clear kind to string representation.
	 */
	public static String toBreakClear(int kind)
	{
		switch (kind)
		{
			case 0:
				return "left";
			case 1:
				return "center";
			case 2:
				return "right";
			case 3:
				return "decimal";
			case 4:
				return "bar";
			case 6:
				return "list";
			case 7:
				return "clear";
			default:
				return "";
		}
	}

	/**
	 Converts justification kind to string representation.
	 */
	public static String toJustification(int kind)
	{
		switch (kind)
		{
			case 1:
				return "center";
			case 2:
				return "right";
			case 3: case 4:
				return "justify";
			default:
				return "left";
		}
	}

	/**
	 Converts int number to a percent-prefixed number.
	 */
	public static String toEscapedPercent(int number)
	{
		return '%' + NumberFormatter.intToString(number);
	}

	/**
	 Converts align enumeration to string representation.
	 */
	public static String toHorizontalAlign(int value)
	{
		switch (value)
		{
			case 0:
				return "left";
			case 2:
				return "right";
			default:
				return "center";
		}
	}

	/**
	 Converts align enumeration to string representation.
	 */
	public static String toVerticalAlign(int value)
	{
		switch (value)
		{
			case 0:
				return "top";
			case 2:
				return "bottom";
			default:
				return "middle";
		}
	}

	public static String[] splitPair(String text)
	{
		return StringUtils.split(text, new char[] { }, 2);
	}

	/**
	 Checks whether the text is one of the reserved literals.
	 */
	public static boolean isBlankLiteral(String text)
	{
		return "".equals(text) || "".equals(text) || "".equals(text) || "".equals(text)
				|| "".equals(text) || "".equals(text) || "".equals(text);
	}

	/**
	 Parses a string containing integer number. Returns Integer.MIN_VALUE if there is no number.
	 */
	public static int parseIntOrMin(String text)
	{
		// The parsing code is called in performance-critical places so we cannot use regex here
		// (it would have been much more concise:
		// ^\s* [-+]?\d+ \s*$
		//   ).

		if (text == null)
			return Integer.MIN_VALUE;

		int i = 0;

		// Skips white space.
		while (i < text.length() && isWhitespace(text.charAt(i)))
			++i;

		if (i >= text.length())
			return Integer.MIN_VALUE;

		// Checks sign.
		boolean positive = true;

		if (text.charAt(i) == '-')
		{
			positive = false;
			++i;
		}
		else if (text.charAt(i) == '+')
			++i;

		// Checks that there is at least one digit.
		if (i >= text.length())
			return Integer.MIN_VALUE;

		if (!Character.isDigit(text.charAt(i)))
			return Integer.MIN_VALUE;

		boolean is32bit =
		false;

		// Parses digits.
		long accumulator =
		0;

		while (i < text.length() && Character.isDigit(text.charAt(i)))
		{
			accumulator = accumulator * 10 + ((int)text.charAt(i) - '0');
			++i;

			if ((accumulator > Integer.MAX_VALUE ? true : false))
			{
				is32bit = true;
				break;
			}
		}

		if (is32bit)
			return (positive ? Integer.MAX_VALUE : -Integer.MAX_VALUE);

		return (positive ? (int)accumulator : -(int)accumulator);
	}

	/**
	 Parses a string containing a non-negative integer number. Returns Integer.MIN_VALUE otherwise.
	 */
	public static int parseNonNegativeInt(String text)
	{
		if (text == null)
			return Integer.MIN_VALUE;

		int i = TextUtil.parseIntOrMin(text);

		if (i >= 0)
			return i;

		return Integer.MIN_VALUE;
	}

	/**
	 Gets whether node is the potential ancestor itself or is contained in it.
	 */
	public static boolean isSameOrDescendant(Node2 node, Node2 potentialAncestor)
	{
		if (node == null || potentialAncestor == null)
			return false;

		if (node == potentialAncestor)
			return true;

		return potentialAncestor.contains(node);
	}

	public static boolean shouldSkip(Paragraph rules, Block breaks)
	{
		if (rules.isProtected())
			return false;

		if (breaks.hasProperty(1310) && breaks.getSpacingBefore() == 0 ||
				breaks.hasProperty(1430) && breaks.getSpacingAfter() == 0)
			return false;

		return breaks.isSkippable();
	}

	/**
	 Gets whether the outline level is between 1 and 6.
	 */
	public static boolean isHeadingLevel(Block breaks)
	{
		int x = breaks.getOutlineLevel();
		return (x > 0 && x <= 6);
	}

	public static boolean canMerge(Paragraph first, Block firstBlock, Paragraph second, Block secondBlock)
	{
		if (first == null || second == null)
			return true;

		if (!first.getFormat().isSet())
			return true;

		return (shouldSkip(first, firstBlock) || shouldSkip(second, secondBlock));
	}

	/**
	 Reports if there are any white space in the text.
	 */
	public static boolean hasWhitespace(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			if (isWhitespace(text.charAt(i)))
				return true;
		}

		return false;
	}

	/**
	 Optionally removes control characters and collapses runs of white space into a single space.
	 */
	public static String collapseWhitespace(String text, boolean stripControl,
			boolean collapse, boolean trimLeading)
	{
		StringBuilder sb = null;
		boolean first = true;

		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);

			boolean isSymbol = stripControl && isControlChar(ch);
			boolean replace = false;
			boolean keep = false;

			if (isSymbol == false && collapse && isWhitespace(ch))
			{
				if (!trimLeading && first)
				{
					replace = (ch != ' ');
					keep = true;
				}

				first = false;
			}
			else if (isSymbol == false)
			{
				keep = true;
				first = true;
				trimLeading = false;
			}

			if ((keep == false || replace) && sb == null)
			{
				sb = new StringBuilder(text.length());
				sb.append(text, 0, (0 + i));
			}

			if (keep)
			{
				if (replace)
					sb.append(' ');
				else if (sb != null)
					sb.append(ch);
			}
		}

		return (sb != null) ? sb.toString() : text;
	}

	/**
	 Returns whether the character is a control character other than tab and line feed.
	 */
	public static boolean isControlChar(char c)
	{
		return (c > 0 && c <= 31 && c != '\t' &&
				c != '\n');
	}

	/**
	 Gets the block with index 3 of the given properties.
	 */
	public static Block getBlock(Paragraph block)
	{
		if (block == null)
			return null;

		return block.getBlock(3);
	}

	/**
	 Maps an alignment keyword to its kind.
	 */
	public static int mapStyleKind(String value, boolean isTable)
	{
		if (!StringUtil.hasText(value))
			return (isTable) ? 4 : 3;

		int kind = TextUtil.values.indexOf(StringUtils.normalizeKey(value));

		switch (kind)
		{
			case 0:
				return 3;
			case 1:
				return 4;
			case 3:
			case 35:
				return (isTable) ? 4 : 3;
			default:
				return 1;
		}
	}

	public static boolean hasContent(String textValue, boolean isMerge)
	{
		for (int i = 0; i < textValue.length(); i++)
		{
			char ch = textValue.charAt(i);

			if (ch == '\n')
			{
				if (!isMerge)
					return true;
			}
			else if (!isWhitespace(ch))
				return true;
		}

		return false;
	}

	public static String collapseSpaces(String text, boolean isMerge)
	{
		return TextUtil.collapseWhitespace(text, true, true, isMerge);
	}
}

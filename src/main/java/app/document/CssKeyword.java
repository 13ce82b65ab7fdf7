package app.document;

import app.render.NumberFormatter;

/**
 * One term of a CSS value: an identifier (keyword), a string, a color, a number, a length, a
 * percentage, a URL, a separator, a function or an angle. The type tells them apart; keywords are
 * compared by name, case-insensitively, and numbers by value.
 */
public class CssKeyword {
    public static final int IDENTIFIER = 0;
    public static final int STRING = 1;
    public static final int COLOR = 2;
    public static final int NUMBER = 3;
    public static final int LENGTH = 4;
    public static final int PERCENTAGE = 5;
    public static final int URL = 6;
    public static final int SEPARATOR = 7;
    public static final int FUNCTION = 8;
    public static final int ANGLE = 9;

    public static final CssKeyword ABSOLUTE = new CssIdentifier("absolute");
    public static final CssKeyword AUTO = new CssIdentifier("auto");
    public static final CssKeyword AVOID = new CssIdentifier("avoid");
    public static final CssKeyword BASELINE = new CssIdentifier("baseline");
    public static final CssKeyword BLOCK = new CssIdentifier("block");
    public static final CssKeyword BOLD = new CssIdentifier("bold");
    public static final CssKeyword BOLDER = new CssIdentifier("bolder");
    public static final CssKeyword BORDER_BOX = new CssIdentifier("border-box");
    public static final CssKeyword BOTTOM = new CssIdentifier("bottom");
    public static final CssKeyword CAPITALIZE = new CssIdentifier("capitalize");
    public static final CssKeyword CENTER = new CssIdentifier("center");
    public static final CssKeyword CIRCLE = new CssIdentifier("circle");
    public static final CssKeyword COLLAPSE = new CssIdentifier("collapse");
    public static final CssKeyword CONTENT_BOX = new CssIdentifier("content-box");
    public static final CssKeyword CURRENT_COLOR = new CssIdentifier("currentcolor");
    public static final CssKeyword DASHED = new CssIdentifier("dashed");
    public static final CssKeyword DASH_DOT_STROKER = new CssIdentifier("dash-dot-stroker");
    public static final CssKeyword DASH_LARGE_GAP = new CssIdentifier("dash-large-gap");
    public static final CssKeyword DASH_SMALL_GAP = new CssIdentifier("dash-small-gap");
    public static final CssKeyword DECIMAL = new CssIdentifier("decimal");
    public static final CssKeyword DISC = new CssIdentifier("disc");
    public static final CssKeyword DOT = new CssIdentifier("dot");
    public static final CssKeyword DOTTED = new CssIdentifier("dotted");
    public static final CssKeyword DOT_DASH = new CssIdentifier("dot-dash");
    public static final CssKeyword DOT_DOT_DASH = new CssIdentifier("dot-dot-dash");
    public static final CssKeyword DOUBLE = new CssIdentifier("double");
    public static final CssKeyword DOUBLE_WAVE = new CssIdentifier("double-wave");
    public static final CssKeyword EMBOSS_3D = new CssIdentifier("emboss-3d");
    public static final CssKeyword END = new CssIdentifier("end");
    public static final CssKeyword ENGRAVE_3D = new CssIdentifier("engrave-3d");
    public static final CssKeyword EVENODD = new CssIdentifier("evenodd");
    public static final CssKeyword GROOVE = new CssIdentifier("groove");
    public static final CssKeyword HAIRLINE = new CssIdentifier("hairline");
    public static final CssKeyword HIDDEN = new CssIdentifier("hidden");
    public static final CssKeyword IGNORE = new CssIdentifier("ignore");
    public static final CssKeyword INHERIT = new CssIdentifier("inherit");
    public static final CssKeyword INITIAL = new CssIdentifier("initial");
    public static final CssKeyword INLINE_BLOCK = new CssIdentifier("inline-block");
    public static final CssKeyword INSET = new CssIdentifier("inset");
    public static final CssKeyword ITALIC = new CssIdentifier("italic");
    public static final CssKeyword JUSTIFY = new CssIdentifier("justify");
    public static final CssKeyword KEEP = new CssIdentifier("keep");
    public static final CssKeyword LARGE = new CssIdentifier("large");
    public static final CssKeyword LARGER = new CssIdentifier("larger");
    public static final CssKeyword LEFT = new CssIdentifier("left");
    public static final CssKeyword LINE_THROUGH = new CssIdentifier("line-through");
    public static final CssKeyword LIST_ITEM = new CssIdentifier("list-item");
    public static final CssKeyword LOWERCASE = new CssIdentifier("lowercase");
    public static final CssKeyword LOWER_LATIN = new CssIdentifier("lower-latin");
    public static final CssKeyword LOWER_ROMAN = new CssIdentifier("lower-roman");
    public static final CssKeyword MATCH_PARENT = new CssIdentifier("match-parent");
    public static final CssKeyword MEDIUM = new CssIdentifier("medium");
    public static final CssKeyword MIDDLE = new CssIdentifier("middle");
    public static final CssKeyword MONOSPACE = new CssIdentifier("monospace");
    public static final CssKeyword NONE = new CssIdentifier("none");
    public static final CssKeyword NONZERO = new CssIdentifier("nonzero");
    public static final CssKeyword NORMAL = new CssIdentifier("normal");
    public static final CssKeyword NOWRAP = new CssIdentifier("nowrap");
    public static final CssKeyword OBLIQUE = new CssIdentifier("oblique");
    public static final CssKeyword OUTSET = new CssIdentifier("outset");
    public static final CssKeyword PADDING_BOX = new CssIdentifier("padding-box");
    public static final CssKeyword PRE = new CssIdentifier("pre");
    public static final CssKeyword PRE_LINE = new CssIdentifier("pre-line");
    public static final CssKeyword RIDGE = new CssIdentifier("ridge");
    public static final CssKeyword RIGHT = new CssIdentifier("right");
    public static final CssKeyword SEPARATE = new CssIdentifier("separate");
    public static final CssKeyword SINGLE = new CssIdentifier("single");
    public static final CssKeyword SMALL = new CssIdentifier("small");
    public static final CssKeyword SMALLER = new CssIdentifier("smaller");
    public static final CssKeyword SOLID = new CssIdentifier("solid");
    public static final CssKeyword SPACES = new CssIdentifier("spaces");
    public static final CssKeyword SQUARE = new CssIdentifier("square");
    public static final CssKeyword START = new CssIdentifier("start");
    public static final CssKeyword SUB = new CssIdentifier("sub");
    public static final CssKeyword SUPER = new CssIdentifier("super");
    public static final CssKeyword TABLE_CAPTION = new CssIdentifier("table-caption");
    public static final CssKeyword TABLE_FOOTER_GROUP = new CssIdentifier("table-footer-group");
    public static final CssKeyword TABLE_HEADER_GROUP = new CssIdentifier("table-header-group");
    public static final CssKeyword TABLE_ROW_GROUP = new CssIdentifier("table-row-group");
    public static final CssKeyword TEXT_TOP = new CssIdentifier("text-top");
    public static final CssKeyword THICK = new CssIdentifier("thick");
    public static final CssKeyword THICK_THIN_LARGE_GAP = new CssIdentifier("thick-thin-large-gap");
    public static final CssKeyword THICK_THIN_MEDIUM_GAP = new CssIdentifier("thick-thin-medium-gap");
    public static final CssKeyword THICK_THIN_SMALL_GAP = new CssIdentifier("thick-thin-small-gap");
    public static final CssKeyword THIN = new CssIdentifier("thin");
    public static final CssKeyword THIN_THICK_LARGE_GAP = new CssIdentifier("thin-thick-large-gap");
    public static final CssKeyword THIN_THICK_MEDIUM_GAP = new CssIdentifier("thin-thick-medium-gap");
    public static final CssKeyword THIN_THICK_SMALL_GAP = new CssIdentifier("thin-thick-small-gap");
    public static final CssKeyword THIN_THICK_THIN_LARGE_GAP = new CssIdentifier("thin-thick-thin-large-gap");
    public static final CssKeyword THIN_THICK_THIN_MEDIUM_GAP = new CssIdentifier("thin-thick-thin-medium-gap");
    public static final CssKeyword THIN_THICK_THIN_SMALL_GAP = new CssIdentifier("thin-thick-thin-small-gap");
    public static final CssKeyword TOP = new CssIdentifier("top");
    public static final CssKeyword TRANSPARENT = new CssIdentifier("transparent");
    public static final CssKeyword TRIPLE = new CssIdentifier("triple");
    public static final CssKeyword UNDERLINE = new CssIdentifier("underline");
    public static final CssKeyword UPPERCASE = new CssIdentifier("uppercase");
    public static final CssKeyword UPPER_LATIN = new CssIdentifier("upper-latin");
    public static final CssKeyword UPPER_ROMAN = new CssIdentifier("upper-roman");
    public static final CssKeyword WAVE = new CssIdentifier("wave");
    public static final CssKeyword WEBKIT_LEFT = new CssIdentifier("-webkit-left");
    public static final CssKeyword WEBKIT_RIGHT = new CssIdentifier("-webkit-right");
    public static final CssKeyword XXX_LARGE = new CssIdentifier("xxx-large");
    public static final CssKeyword XX_LARGE = new CssIdentifier("xx-large");
    public static final CssKeyword XX_SMALL = new CssIdentifier("xx-small");
    public static final CssKeyword X_LARGE = new CssIdentifier("x-large");
    public static final CssKeyword X_SMALL = new CssIdentifier("x-small");

    public static final CssKeyword COMMA = new CommaSeparator();
    public static final CssKeyword SLASH = new CssKeyword(SEPARATOR, "/");
    public static final CssKeyword ZERO = new Length(0.0, 4);

    /** The value font-family takes for monospaced text, as code and pre elements use. */
    public static final CssKeyword DEFAULT = MONOSPACE;
    public static final CssKeyword DEFAULT_FAMILY = MONOSPACE;
    public static final CssKeyword FONT_FAMILY = MONOSPACE;
    /** The display of a block element such as pre. */
    public static final CssKeyword DISPLAY = BLOCK;
    public static final CssKeyword WHITE_SPACE = PRE;
    /** The display a rule element gets. */
    public static final CssKeyword RULE_DISPLAY = BLOCK;
    /** The font-style of emphasis elements such as i, cite and dfn. */
    public static final CssKeyword FONT_STYLE = ITALIC;
    public static final CssKeyword DEFAULT_VALUE = ITALIC;
    public static final CssKeyword FONT_WEIGHT = BOLD;
    /** The font size of small text and of subscripts and superscripts. */
    public static final CssKeyword FONT_SIZE = SMALLER;
    public static final CssKeyword FONT_SIZE_VALUE = SMALLER;
    public static final CssKeyword VERTICAL_ALIGN_VALUE = SUPER;
    public static final CssKeyword LINE_HEIGHT_VALUE = NORMAL;
    /** The text-decoration of s and strike. */
    public static final CssKeyword DECORATION_VALUE = LINE_THROUGH;
    /** The -aw-import value that imports the element as spaces. */
    public static final CssKeyword IMPORT_VALUE = SPACES;
    /** page-break-inside: avoid, and page-break-before/after: always. */
    public static final CssKeyword PRIMARY_VALUE = AVOID;
    /** The same defaults under the names some rules use. */
    public static final CssKeyword fontFamilyValue = MONOSPACE;
    public static final CssKeyword fontFamilyKeyword = MONOSPACE;
    public static final CssKeyword displayKeyword = BLOCK;
    public static final CssKeyword whiteSpaceKeyword = PRE;
    public static final CssKeyword decoration = LINE_THROUGH;
    public static final CssKeyword displayValue = BLOCK;
    /** SVG paints no stroke unless one is given. */
    public static final CssKeyword strokeDefault = NONE;
    public static final CssKeyword SECONDARY_VALUE = new CssIdentifier("always");

    public final int type;
    /** The keyword, string or separator text; null for numeric terms. */
    public final String text;
    /** The number of numeric terms; NaN for the others. */
    public final double number;

    public CssKeyword(int type, String text) {
        this.type = type;
        this.text = text;
        this.number = Double.NaN;
    }

    public CssKeyword(int type, double number) {
        this.type = type;
        this.text = null;
        this.number = number;
    }

    /** The number of a numeric term (NaN for other terms). */
    public double getValue() {
        return number;
    }

    /** The text of a keyword, string or separator term. */
    public String getText() {
        return text;
    }

    public double getDoubleValue() {
        return getValue();
    }

    public final double getNumber() {
        return getValue();
    }

    public final double number() {
        return getValue();
    }

    public final double numericValue() {
        return getValue();
    }

    /** The term's text as CSS; numbers are written with at most two decimals. */
    public void writeTo(StringBuilder sb) {
        if (text != null) {
            sb.append(text);
        } else {
            sb.append(NumberFormatter.formatTwoDecimals(number));
        }
    }

    public void appendTo(StringBuilder sb) {
        writeTo(sb);
    }

    /** Whether both terms are of one type with the same name (ignoring case) or number. */
    public boolean isEqualTo(CssKeyword other) {
        if (other == null || other.type != type) {
            return false;
        }
        if (text != null || other.text != null) {
            return text != null && text.equalsIgnoreCase(other.text);
        }
        return Double.compare(number, other.number) == 0;
    }

    public final boolean isValue(CssKeyword other) {
        return isEqualTo(other);
    }

    public final boolean isSame(CssKeyword other) {
        return isEqualTo(other);
    }

    public final boolean equalsKeyword(CssKeyword other) {
        return isEqualTo(other);
    }

    public final boolean matches(CssKeyword other) {
        return isEqualTo(other);
    }

    public final boolean isOneOf(CssKeyword[] items) {
        for (CssKeyword item : items) {
            if (isEqualTo(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the term can stand for a length: a length or a percentage, or, when unitless
     * numbers are allowed, a number.
     */
    public final boolean isValid(boolean allowNumber) {
        return type == LENGTH || type == PERCENTAGE || (allowNumber && type == NUMBER);
    }

    /**
     * Reads an HTML length attribute such as width="120", hspace="10" or width="50%": a number of
     * pixels or a percentage. Null, empty or unreadable text gives null.
     */
    public static CssKeyword parseLength(String value) {
        if (value == null) {
            return null;
        }
        String s = value.trim();
        boolean percent = s.endsWith("%");
        if (percent) {
            s = s.substring(0, s.length() - 1).trim();
        } else if (s.regionMatches(true, Math.max(0, s.length() - 2), "px", 0, 2)) {
            s = s.substring(0, s.length() - 2).trim();
        }
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.'
                || (end == 0 && (s.charAt(0) == '-' || s.charAt(0) == '+')))) {
            end++;
        }
        double number;
        try {
            number = Double.parseDouble(s.substring(0, end));
        } catch (NumberFormatException e) {
            return null;
        }
        return percent ? new CssPercentage(number) : new Length(number, 6);
    }

    public static CssKeyword parse(String value) {
        return parseLength(value);
    }

    public static CssKeyword fromValue(String value) {
        return parseLength(value);
    }

    /** Reads an HTML color attribute, a #rrggbb value or a color name; null when it is neither. */
    public static CssKeyword parseColor(String value) {
        return value == null ? null : ColorParser.parseColor(value.trim());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CssKeyword && isEqualTo((CssKeyword) other);
    }

    @Override
    public int hashCode() {
        return type * 31 + (text != null ? text.toLowerCase().hashCode() : Double.hashCode(number));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }
}

package app.document.common;

/**
 * Integers in HTML attribute values (a list item's value, HtmlAttributeList.getInt), read by the
 * HTML rules for parsing integers: leading white space, an optional sign, then the digits up to the
 * first other character ("12abc" is 12).
 */
public final class NumberParser {
    private NumberParser() {
    }

    /**
     * The integer the text starts with; -1, as for an absent attribute, when it starts with no
     * digits or the number is outside the int range.
     */
    public static int toInt(String text) {
        if (text == null) {
            return -1;
        }
        Long value = parse(text);
        return value == null || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE ? -1 : (int) value.longValue();
    }

    /**
     * The integer the text starts with, by the HTML rules; its size held at most 2^40, so any
     * number outside the int range stays outside it; null when the text starts with no digits.
     */
    public static Long parse(String text) {
        int i = 0;
        int length = text.length();
        while (i < length && isSpace(text.charAt(i))) {
            i++;
        }
        boolean negative = false;
        if (i < length && (text.charAt(i) == '-' || text.charAt(i) == '+')) {
            negative = text.charAt(i) == '-';
            i++;
        }
        int start = i;
        long value = 0;
        while (i < length && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            value = Math.min(value * 10 + (text.charAt(i) - '0'), 1L << 40);
            i++;
        }
        if (i == start) {
            return null;
        }
        return negative ? -value : value;
    }

    /** The decimal text of value. */
    public static String toText(int value) {
        return Integer.toString(value);
    }

    /** HTML white space: space, tab, line feed, form feed and carriage return. */
    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r';
    }
}

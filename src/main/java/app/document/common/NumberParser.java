package app.document.common;

/**
 * Integers in HTML attribute values (a list item's value), read by the HTML rules for parsing
 * integers: leading white space, an optional sign, then the digits up to the first other
 * character ("12abc" is 12).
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
            value = value * 10 + (text.charAt(i) - '0');
            if (value > Integer.MAX_VALUE + 1L) {
                return -1;
            }
            i++;
        }
        if (i == start) {
            return -1;
        }
        value = negative ? -value : value;
        return value > Integer.MAX_VALUE || value < Integer.MIN_VALUE ? -1 : (int) value;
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

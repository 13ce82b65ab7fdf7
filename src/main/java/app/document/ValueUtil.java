package app.document;

/**
 * Operand text of a field condition (IF, COMPARE): the quote character that encloses literal text,
 * typographic quotes read as plain ones, and a test for numeric operands.
 */
public final class ValueUtil {
    /** The quote that encloses a literal operand. */
    public static final char quoteChar = '"';

    private ValueUtil() {
    }

    /** True when the trimmed text is a decimal number, with an optional sign and decimal point. */
    public static boolean isNumber(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim();
        int i = 0;
        int n = s.length();
        if (i < n && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
            i++;
        }
        boolean digits = false;
        boolean point = false;
        for (; i < n; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digits = true;
            } else if (c == '.' && !point) {
                point = true;
            } else {
                return false;
            }
        }
        return digits;
    }

    /** The operand with typographic double quotes turned into quoteChar; null stays null. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return text.replace('\u201C', quoteChar).replace('\u201D', quoteChar).replace('\u201E', quoteChar);
    }
}

package app.render;

/** Small string checks and hex conversion. */
public final class StringUtil {
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();

    private StringUtil() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** True when s holds a character other than white space. */
    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    /** Whether s holds value, compared with or without regard to case. */
    public static boolean contains(String s, String value, boolean ignoreCase) {
        if (s == null || value == null) {
            return false;
        }
        for (int i = 0; i + value.length() <= s.length(); i++) {
            if (s.regionMatches(ignoreCase, i, value, 0, value.length())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Index of the first character that is not white space, or -1. */
    public static int indexOfNonWhitespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first white-space character, or -1. */
    public static int indexOfWhitespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first character from start on that differs from c, or -1. */
    public static int indexOfNot(String s, char c, int start) {
        for (int i = start; i < s.length(); i++) {
            if (s.charAt(i) != c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Drops leading spaces and tabs up to the given indent width (a tab is four columns), so a
     * line keeps any indent beyond it: ("      x", 4) gives "  x".
     */
    public static String removeIndent(String s, int width) {
        int i = 0;
        int removed = 0;
        while (i < s.length() && removed < width && (s.charAt(i) == ' ' || s.charAt(i) == '\t')) {
            removed += s.charAt(i) == '\t' ? 4 : 1;
            i++;
        }
        return s.substring(i);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /** The value of a hex digit, or -1 for another character. */
    public static int hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    /** Two hex digits a byte, upper case unless lowerCase. */
    public static String toHex(byte[] data, int offset, int length, boolean lowerCase) {
        char[] digits = lowerCase ? HEX_LOWER : HEX_UPPER;
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(digits[(data[i] >> 4) & 0xF]).append(digits[data[i] & 0xF]);
        }
        return sb.toString();
    }

    /** Whether the text holds right-to-left characters, so its runs need reordering for display. */
    public static boolean needsReordering(String text) {
        char[] chars = text.toCharArray();
        return java.text.Bidi.requiresBidi(chars, 0, chars.length);
    }

    /**
     * Whether text can be drawn as outlines in the family: the bitmap and stroke fonts of Windows
     * have no outlines, so text set in them is not drawn.
     */
    public static boolean isSupported(String family) {
        if (family == null) {
            return false;
        }
        switch (family.trim().toLowerCase(java.util.Locale.ROOT)) {
            case "system":
            case "terminal":
            case "fixedsys":
            case "small fonts":
            case "ms sans serif":
            case "ms serif":
            case "courier":
            case "modern":
            case "roman":
            case "script":
                return false;
            default:
                return true;
        }
    }
}

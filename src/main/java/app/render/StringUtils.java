package app.render;

import android.util.Log;
import java.util.ArrayList;
import java.util.Locale;

/**
 * String helpers with comparison kinds numbered as culture (0), culture ignoring case (1),
 * invariant (2), invariant ignoring case (3), ordinal (4) and ordinal ignoring case (5); odd
 * numbers ignore case. Format strings use {index[,alignment][:format]} placeholders.
 */
public final class StringUtils {
    public static final String EMPTY = "";

    private StringUtils() {
    }

    private static boolean ignoreCase(int comparison) {
        return comparison == 1 || comparison == 3 || comparison == 5;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * A keyword as markup compares it: leading and trailing whitespace removed, ASCII letters in
     * lower case; null stays null.
     */
    public static String normalize(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for text without a '{' (or null): nothing in it needs brace escaping. */
    public static boolean isSimple(String s) {
        return s == null || s.indexOf('{') < 0;
    }

    public static boolean isSame(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean matches(String a, String b, int comparison) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase(comparison) ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** Whether value begins with prefix. */
    public static boolean matchesPrefix(String prefix, String value, int comparison) {
        return startsWith(value, prefix, comparison);
    }

    public static boolean validateOrientation(String value, String expected, int comparison) {
        return matches(value, expected, comparison);
    }

    public static boolean startsWith(String s, String prefix, int comparison) {
        if (s == null || prefix == null || prefix.length() > s.length()) {
            return false;
        }
        return s.regionMatches(ignoreCase(comparison), 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String s, String suffix, int comparison) {
        if (s == null || suffix == null || suffix.length() > s.length()) {
            return false;
        }
        return s.regionMatches(ignoreCase(comparison), s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static int indexOf(String s, String value, int start, int comparison) {
        boolean ic = ignoreCase(comparison);
        for (int i = start; i + value.length() <= s.length(); i++) {
            if (s.regionMatches(ic, i, value, 0, value.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(String s, String value, int comparison) {
        return indexOf(s, value, 0, comparison);
    }

    public static int lastIndexOf(String s, String value, int comparison) {
        boolean ic = ignoreCase(comparison);
        for (int i = s.length() - value.length(); i >= 0; i--) {
            if (s.regionMatches(ic, i, value, 0, value.length())) {
                return i;
            }
        }
        return -1;
    }

    /** Ordinal comparison by UTF-16 code units; null sorts before any string. */
    public static int compareStrings(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    /** Compares length chars of a from index with the start of b; negative, 0 or positive. */
    public static int compareRegion(String a, int index, String b, int length) {
        int end = Math.min(a.length(), index + length);
        String region = index > a.length() ? "" : a.substring(index, end);
        String other = b.substring(0, Math.min(length, b.length()));
        return region.compareTo(other);
    }

    public static String repeat(char c, int count) {
        char[] chars = new char[Math.max(0, count)];
        java.util.Arrays.fill(chars, c);
        return new String(chars);
    }

    public static String[] split(String s, char separator) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    /** Removes leading and trailing white space. */
    public static String trim(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && Character.isWhitespace(s.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    /** s without the count characters from start on. */
    public static String remove(String s, int start, int count) {
        return s.substring(0, start) + s.substring(start + count);
    }

    public static String trimStart(String s, char c) {
        int start = 0;
        while (start < s.length() && s.charAt(start) == c) {
            start++;
        }
        return s.substring(start);
    }

    /** Lower case by the invariant (root) locale's rules. */
    public static String toLower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    public static char toLower(char c) {
        return Character.toLowerCase(c);
    }

    /** Removes c from both ends. */
    public static String trimChar(String s, char c) {
        return trimEnd(trimStart(s, c), c);
    }

    /** Joins the parts in order; a null part adds nothing. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String trimEnd(String s, char c) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(0, end);
    }

    public static void warn(String format, Object... args) {
        Log.w("render", format(format, args));
    }

    /** Composite formatting: "{0}", "{1,-5}", "{0:X2}"; "{{" and "}}" stand for braces. */
    public static String format(String format, Object... args) {
        StringBuilder sb = new StringBuilder(format.length() + 16);
        int i = 0;
        int n = format.length();
        while (i < n) {
            char c = format.charAt(i);
            if (c == '{') {
                if (i + 1 < n && format.charAt(i + 1) == '{') {
                    sb.append('{');
                    i += 2;
                    continue;
                }
                int close = format.indexOf('}', i);
                if (close < 0) {
                    throw new IllegalArgumentException("Input string was not in a correct format.");
                }
                String spec = format.substring(i + 1, close);
                String fmt = null;
                int colon = spec.indexOf(':');
                if (colon >= 0) {
                    fmt = spec.substring(colon + 1);
                    spec = spec.substring(0, colon);
                }
                int align = 0;
                int comma = spec.indexOf(',');
                if (comma >= 0) {
                    align = Integer.parseInt(spec.substring(comma + 1).trim());
                    spec = spec.substring(0, comma);
                }
                int index = Integer.parseInt(spec.trim());
                if (index >= args.length) {
                    throw new IllegalArgumentException("Index (zero based) must be less than the size of the argument list.");
                }
                String text = formatValue(args[index], fmt);
                if (align > 0) {
                    sb.append(repeat(' ', align - text.length()));
                }
                sb.append(text);
                if (align < 0) {
                    sb.append(repeat(' ', -align - text.length()));
                }
                i = close + 1;
            } else if (c == '}') {
                sb.append('}');
                i += (i + 1 < n && format.charAt(i + 1) == '}') ? 2 : 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static String formatValue(Object value, String fmt) {
        if (value == null) {
            return "";
        }
        if (fmt == null || fmt.isEmpty() || !(value instanceof Number)) {
            return String.valueOf(value);
        }
        char kind = fmt.charAt(0);
        int digits = fmt.length() > 1 ? Integer.parseInt(fmt.substring(1)) : -1;
        Number number = (Number) value;
        switch (kind) {
            case 'X':
            case 'x': {
                String hex = Long.toHexString(number.longValue());
                if (number instanceof Integer) {
                    hex = Integer.toHexString(number.intValue());
                }
                if (kind == 'X') {
                    hex = hex.toUpperCase(Locale.ROOT);
                }
                return digits > hex.length() ? repeat('0', digits - hex.length()) + hex : hex;
            }
            case 'D':
            case 'd': {
                String s = Long.toString(Math.abs(number.longValue()));
                if (digits > s.length()) {
                    s = repeat('0', digits - s.length()) + s;
                }
                return number.longValue() < 0 ? "-" + s : s;
            }
            case 'F':
            case 'f':
                return String.format(Locale.ROOT, "%." + (digits < 0 ? 2 : digits) + "f", number.doubleValue());
            case 'N':
            case 'n':
                return String.format(Locale.ROOT, "%,." + (digits < 0 ? 2 : digits) + "f", number.doubleValue());
            default:
                return String.valueOf(value);
        }
    }

    /** The family name of the font's typeface. */
    public static String familyName(FontInstance font) {
        return font.typeface.familyName;
    }

    /**
     * Checks that the innermost open tag on the stack is the one being closed; a closing name that
     * does not match it, or a close with nothing open, is an error (MarkupEventAdapter checks before
     * each close).
     */
    public static void checkTag(java.util.Deque<String> stack, String name) {
        String open = stack.peek();
        if (open == null) {
            throw new IllegalStateException("No open tag to close: " + name);
        }
        if (!open.equals(name)) {
            throw new IllegalStateException("Closing tag " + name + " does not match open tag " + open);
        }
    }
}

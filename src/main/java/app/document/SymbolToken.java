package app.document;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A list label made of one number of the given kind (a TokenTypes pattern) and a delimiter,
 * followed by white space: "1)", "iv.", "b.".
 */
public abstract class SymbolToken extends TokenParser {
    public final String numberPattern;
    public final char delimiter;
    public final Pattern pattern;

    protected SymbolToken(String numberPattern, char delimiter, int category) {
        super(category);
        this.numberPattern = numberPattern;
        this.delimiter = delimiter;
        this.simple = true;
        this.pattern = Pattern.compile("^(" + numberPattern + ")" + Pattern.quote(String.valueOf(delimiter)) + "\\s");
    }

    @Override
    public NameLabel parse(String text) {
        Matcher m = pattern.matcher(text);
        if (!m.find()) {
            return null;
        }
        return new NameLabel(m.group(1), m.group(1) + delimiter);
    }

    @Override
    public String increment(String value) {
        if (value == null || !value.matches(numberPattern)) {
            return "";
        }
        switch (category) {
            case 1:
            case 2:
                char c = value.charAt(0);
                return c == 'z' || c == 'Z' ? "" : String.valueOf((char) (c + 1));
            case 3:
                int n = RomanNumerals.parse(value);
                return n <= 0 ? "" : RomanNumerals.format(n + 1);
            default:
                try {
                    return Long.toString(Long.parseLong(value) + 1);
                } catch (NumberFormatException e) {
                    return "";
                }
        }
    }

    @Override
    public boolean isFirst(String value) {
        switch (category) {
            case 1:
                return "a".equals(value);
            case 2:
                return "A".equals(value);
            case 3:
                return "i".equals(value);
            default:
                return "1".equals(value);
        }
    }

    /** Lower-case roman numerals. */
    static final class RomanNumerals {
        private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        private static final String[] DIGITS = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};

        /** The value of a well-formed numeral, else 0. */
        static int parse(String s) {
            int total = 0;
            int pos = 0;
            for (int i = 0; i < VALUES.length && pos < s.length(); i++) {
                while (s.startsWith(DIGITS[i], pos)) {
                    total += VALUES[i];
                    pos += DIGITS[i].length();
                }
            }
            return pos == s.length() && format(total).equals(s) ? total : 0;
        }

        static String format(int n) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < VALUES.length; i++) {
                while (n >= VALUES[i]) {
                    sb.append(DIGITS[i]);
                    n -= VALUES[i];
                }
            }
            return sb.toString();
        }
    }
}

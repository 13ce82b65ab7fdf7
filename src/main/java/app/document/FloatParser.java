package app.document;

import java.util.Arrays;

/**
 * Reads the numbers of an SVG path command's argument list. Numbers are separated by whitespace
 * or commas, or by nothing where the next one starts with a sign or a second point ("1-2",
 * "0.5.5"). When lenient is set, reading stops at the first character that starts no number and
 * the numbers read so far are returned; otherwise such a character gives null.
 */
public final class FloatParser {
    private FloatParser() {
    }

    public static float[] parseFloats(String text, boolean lenient) {
        return parseWithFlags(text, null, lenient);
    }

    /**
     * As parseFloats, where flags marks, position by position in a repeating group, the values
     * that are arc flags: one character, 0 or 1, that needs no separator ("a10 10 0 0110 10").
     */
    public static float[] parseWithFlags(String text, int[] flags, boolean lenient) {
        float[] values = new float[8];
        int count = 0;
        int length = text == null ? 0 : text.length();
        int i = 0;
        while (true) {
            while (i < length && isSeparator(text.charAt(i))) {
                i++;
            }
            if (i >= length) {
                break;
            }
            boolean flag = flags != null && flags.length > 0 && flags[count % flags.length] != 0;
            float value;
            if (flag) {
                char c = text.charAt(i);
                if (c != '0' && c != '1') {
                    if (lenient) {
                        break;
                    }
                    return null;
                }
                value = c - '0';
                i++;
            } else {
                int end = scanNumber(text, i);
                if (end == i) {
                    if (lenient) {
                        break;
                    }
                    return null;
                }
                try {
                    value = Float.parseFloat(text.substring(i, end));
                } catch (NumberFormatException e) {
                    if (lenient) {
                        break;
                    }
                    return null;
                }
                i = end;
            }
            if (count == values.length) {
                values = Arrays.copyOf(values, count * 2);
            }
            values[count++] = value;
        }
        return Arrays.copyOf(values, count);
    }

    private static boolean isSeparator(char c) {
        return c == ',' || c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f';
    }

    /**
     * The end of the number that starts at start, or start when none starts there.
     */
    private static int scanNumber(String text, int start) {
        int length = text.length();
        int i = start;
        if (i < length && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
            i++;
        }
        int digits = 0;
        while (i < length && Character.isDigit(text.charAt(i))) {
            i++;
            digits++;
        }
        if (i < length && text.charAt(i) == '.') {
            int afterPoint = i + 1;
            int fraction = 0;
            while (afterPoint < length && Character.isDigit(text.charAt(afterPoint))) {
                afterPoint++;
                fraction++;
            }
            if (digits > 0 || fraction > 0) {
                i = afterPoint;
                digits += fraction;
            }
        }
        if (digits == 0) {
            return start;
        }
        if (i < length && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
            int exponent = i + 1;
            if (exponent < length && (text.charAt(exponent) == '+' || text.charAt(exponent) == '-')) {
                exponent++;
            }
            int expDigits = exponent;
            while (expDigits < length && Character.isDigit(text.charAt(expDigits))) {
                expDigits++;
            }
            if (expDigits > exponent) {
                i = expDigits;
            }
        }
        return i;
    }
}

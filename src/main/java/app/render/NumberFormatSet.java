package app.render;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * The invariant number formats one thread uses (a dot for decimals, a comma for groups).
 * decimalFormats[n] prints up to n decimals.
 */
public class NumberFormatSet {
    private static final DecimalFormatSymbols INVARIANT = DecimalFormatSymbols.getInstance(Locale.US);

    public final DecimalFormat[] decimalFormats = new DecimalFormat[10];
    public final DecimalFormat twoDecimalFormat = create("0.##");
    public final DecimalFormat generalFormat = create("0.###############");
    public final DecimalFormat smallNumberFormat = create("0.###############E0");
    public final DecimalFormat defaultFormat = create("0.##########");
    public final DecimalFormat highPrecisionFormat = create("0.#########");
    public final DecimalFormat float9Format = create("0.#########");
    public final DecimalFormat float8Format = create("0.########");
    public final DecimalFormat integerFormat = create("0");
    public final DecimalFormat groupedFormat = create("#,##0");
    public final DecimalFormat scientificFormat = create("0.######E00");

    public NumberFormatSet() {
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < decimalFormats.length; i++) {
            decimalFormats[i] = create(pattern.toString());
            pattern.append(i == 0 ? ".#" : "#");
        }
    }

    private static DecimalFormat create(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, INVARIANT);
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return format;
    }

    /** Turns -0 into 0, so it never prints with a sign. */
    public static double normalize(double value) {
        return value == 0.0 ? 0.0 : value;
    }

    /** Rounds to the given number of decimals, half away from zero. */
    public static double adjustPrecision(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Rounds a float through its shortest decimal text, so 0.1f stays 0.1 rather than 0.100000001. */
    public static double adjustPrecision(float value, int decimals) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** An integer padded with zeros to minDigits, with group separators when grouped. */
    public final String formatInt(int value, int minDigits, boolean grouped) {
        DecimalFormat format = create(grouped ? "#,##0" : "0");
        format.setMinimumIntegerDigits(Math.max(1, minDigits));
        return format.format(value);
    }

    /** Parses the whole string with the format; anything left over is an error. */
    public static double parse(String text, DecimalFormat format) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        String s = text.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(s, position);
        if (number == null || position.getIndex() != s.length()) {
            throw new NumberFormatException("Input string was not in a correct format: " + text);
        }
        return number.doubleValue();
    }

    /** The currency format of the current culture. */
    public static DecimalFormat createCurrencyFormat() {
        return (DecimalFormat) java.text.NumberFormat.getCurrencyInstance(ZoneCache.current().javaLocale());
    }

    /**
     * Formats with a DecimalFormat pattern; an unquoted '%' (percent) multiplies by 100 and a
     * quoted one is literal, as DecimalFormat reads them. parentheses writes negatives as (n).
     */
    public static String formatWithPattern(double value, String pattern, boolean percent, boolean parentheses) {
        DecimalFormat format = create(pattern);
        if (parentheses) {
            format.setNegativePrefix("(");
            format.setNegativeSuffix(")");
        }
        return format.format(normalize(value));
    }
}

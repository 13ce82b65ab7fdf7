package app.render;

import java.math.BigDecimal;

/** Number to text conversions in the .NET style. */
public final class NumberToString {
    private NumberToString() {
    }

    /** The hash of a double, from its bits (0.0 and -0.0 differ, every NaN is the same). */
    public static int hashOf(double value) {
        return Double.hashCode(value);
    }

    /** An unsigned decimal rendering of a long. */
    public static String toText(long value) {
        return Long.toString(value);
    }

    /** A boxed number formatted as format(double, String, Region3) does, in the current culture. */
    public static String format(Object value, String format) {
        return format(((Number) value).doubleValue(), format, Region3.current());
    }

    /**
     * Formats with a standard format: "R" gives the shortest text that parses back to the same
     * double, with the culture's decimal separator; "G" the same; "F<n>" and "N<n>" fixed and
     * grouped with n decimals.
     */
    public static String format(double value, String format, Region3 region) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        Region3.NumberFormat symbols = region.numberFormat();
        char kind = format.isEmpty() ? 'G' : Character.toUpperCase(format.charAt(0));
        String text;
        switch (kind) {
            case 'R':
            case 'G': {
                text = roundTrip(value);
                break;
            }
            case 'F':
            case 'N': {
                int digits = format.length() > 1 ? Integer.parseInt(format.substring(1)) : 2;
                text = new BigDecimal(value).setScale(digits, java.math.RoundingMode.HALF_EVEN).toPlainString();
                if (kind == 'N') {
                    text = group(text, symbols.groupSeparator);
                }
                break;
            }
            default:
                throw new NumberFormatException("Unknown format " + format);
        }
        return text.replace(".", symbols.decimalSeparator);
    }

    private static String roundTrip(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toString();
    }

    private static String group(String plain, String separator) {
        int dot = plain.indexOf('.');
        String intPart = dot < 0 ? plain : plain.substring(0, dot);
        String rest = dot < 0 ? "" : plain.substring(dot);
        boolean negative = intPart.startsWith("-");
        if (negative) {
            intPart = intPart.substring(1);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append(separator);
            }
            sb.append(intPart.charAt(i));
        }
        return (negative ? "-" : "") + sb + rest;
    }
}

package app.document;

import java.math.BigDecimal;

/**
 * DrawingML percentages (ST_Percentage and its fixed kinds) as the readers and writers hold them:
 * a fraction, 1.0 for 100%. A transitional file stores thousandths of a percent ("50000"), a
 * strict one a percent sign ("50%"). Reading the strict form raises the document's nesting state
 * to at least 1, as DocOptions.parseValue does for its strict names.
 */
public final class NumberParser {
    /** File units in one whole (100%). */
    public static final double UNITS = 100000.0;

    private NumberParser() {
    }

    /** The fraction the attribute text stands for; 0 when the attribute is missing (""). */
    public static double parseNumber(String text, NestingState nesting) {
        return parseNumber(text, 0.0, nesting);
    }

    /** The fraction the attribute text stands for; fallback when the attribute is missing (""). */
    public static double parseNumber(String text, double fallback, NestingState nesting) {
        if (text == null || text.isEmpty()) {
            return fallback;
        }
        String trimmed = text.trim();
        if (trimmed.endsWith("%")) {
            if (nesting != null) {
                nesting.ensureLevel();
            }
            return Double.parseDouble(trimmed.substring(0, trimmed.length() - 1).trim()) / 100.0;
        }
        return Double.parseDouble(trimmed) / UNITS;
    }

    /** A percentage attribute (colour components, scales) as a fraction; 0 when missing. */
    public static double parsePercentage(String text, NestingState nesting) {
        return parseNumber(text, 0.0, nesting);
    }

    /** The fraction that a value in file units stands for (50000 gives 0.5). */
    public static double convert(int units) {
        return units / UNITS;
    }

    /** The fraction in file units (0.5 gives 50000). */
    public static double scale(double fraction) {
        return fraction * UNITS;
    }

    /**
     * File units (thousandths of a percent) for a percentage in tenths of a percent, the unit of the
     * shape percentage sizes and positions (properties 1984-1987, mso-width-percent): 400 gives 40000.
     */
    public static double fromTenthsOfPercent(int tenths) {
        return tenths * 100.0;
    }

    /** A shape adjust value (a guide's "val") for a fraction of the shape's size, in file units. */
    public static double toAdjustValue(double fraction) {
        return scale(fraction);
    }

    /**
     * The fraction as attribute text: "50%" when strict, else whole thousandths of a percent
     * ("50000"). Both keep the precision of the transitional form.
     */
    public static String format(double fraction, boolean strict) {
        long units = Math.round(scale(fraction));
        if (!strict) {
            return Long.toString(units);
        }
        return BigDecimal.valueOf(units).movePointLeft(3).stripTrailingZeros().toPlainString() + "%";
    }

    /** A colour percentage (hslClr sat/lum) as attribute text; see format. */
    public static String formatPercent(double fraction, boolean strict) {
        return format(fraction, strict);
    }
}

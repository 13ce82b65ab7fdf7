package app.document;

/**
 * Writes shape property values as VML attributes: on/off values as "t" and "f" (or "true" and
 * "false"), fixed-point 16.16 numbers as a count of 1/65536 with the "f" suffix ("32768f" is
 * one half), other values as their text.
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    /**
     * An on/off value; longForm gives "true"/"false" instead of "t"/"f". A value other than a
     * Boolean counts as on when it is a non-zero number.
     */
    public static String formatFlag(Object value, boolean longForm) {
        boolean on = value instanceof Boolean ? (Boolean) value
                : value instanceof Number && ((Number) value).doubleValue() != 0;
        return longForm ? (on ? "true" : "false") : (on ? "t" : "f");
    }

    /** A border's colour as VML text (o:bordertopcolor and the like); null without a border. */
    public static String borderColor(Border border, SignatureProvider provider) {
        return border == null ? null : provider.describe(border.getColor());
    }

    /**
     * An Integer is a 16.16 fixed-point value and becomes "Nf"; a Boolean becomes "t" or "f";
     * anything else its text. null gives null.
     */
    public static String formatValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return formatFlag(value, false);
        }
        if (value instanceof Integer) {
            return value + "f";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return value.toString();
    }
}

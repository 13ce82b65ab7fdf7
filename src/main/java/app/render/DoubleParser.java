package app.render;

/**
 * Reads a number written with a point as the decimal separator, whatever the locale.
 */
public final class DoubleParser {
    private DoubleParser() {
    }

    /**
     * The number the trimmed text holds, or NaN when it holds none. Hexadecimal and the words
     * NaN and Infinity are not numbers here.
     */
    public static double parse(String text) {
        if (text == null) {
            return Double.NaN;
        }
        String value = text.trim();
        if (value.isEmpty()) {
            return Double.NaN;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!(Character.isDigit(c) || c == '.' || c == '-' || c == '+' || c == 'e' || c == 'E')) {
                return Double.NaN;
            }
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}

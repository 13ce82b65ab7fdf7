package app.render;

/**
 * Writes whole numbers with European digits.
 */
public final class DigitFormatter {
    private DigitFormatter() {
    }

    public static String toText(int value) {
        return Integer.toString(value);
    }

    /**
     * The number with leading zeros up to width digits; a minus sign goes before the zeros.
     */
    public static String pad(int value, int width) {
        String digits = Long.toString(Math.abs((long) value));
        StringBuilder text = new StringBuilder();
        if (value < 0) {
            text.append('-');
        }
        for (int i = digits.length(); i < width; i++) {
            text.append('0');
        }
        return text.append(digits).toString();
    }
}

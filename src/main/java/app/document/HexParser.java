package app.document;

/**
 * Reads the hexadecimal numbers of WordprocessingML attributes (rsid, nsid, tmpl), up to eight
 * digits, into an int; "FFFFFFFF" is -1.
 */
public final class HexParser {
    private HexParser() {
    }

    /**
     * The value, or 0 when the text is missing or not a hexadecimal number.
     */
    public static int parse(String text) {
        int value = parseOrMin(text);
        return value == Integer.MIN_VALUE ? 0 : value;
    }

    /**
     * The value, or Integer.MIN_VALUE when the text is missing, longer than eight digits or holds
     * a character that is not a hexadecimal digit.
     */
    public static int parseOrMin(String text) {
        if (text == null) {
            return Integer.MIN_VALUE;
        }
        String digits = text.trim();
        if (digits.isEmpty() || digits.length() > 8) {
            return Integer.MIN_VALUE;
        }
        long value = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), 16);
            if (digit < 0) {
                return Integer.MIN_VALUE;
            }
            value = (value << 4) | digit;
        }
        return (int) value;
    }
}

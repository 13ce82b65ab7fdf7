package app.document;

/**
 * The digit shapes that ASCII digits are replaced with: index n holds the shape of digit n.
 */
public final class DigitTables {
    /** European digits, 0 to 9. */
    public static final char[] westernDigits = digits('0');
    /** Arabic-Indic digits (U+0660 to U+0669), used for Arabic. */
    public static final char[] arabicIndicDigits = digits('\u0660');
    /** Extended Arabic-Indic digits (U+06F0 to U+06F9), used for Persian and Urdu. */
    public static final char[] extendedDigits = digits('\u06F0');

    private DigitTables() {
    }

    private static char[] digits(char zero) {
        char[] set = new char[10];
        for (int i = 0; i < 10; i++) {
            set[i] = (char) (zero + i);
        }
        return set;
    }
}

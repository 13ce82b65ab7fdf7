package app.document.util;

import java.text.DecimalFormatSymbols;

/** Numbers as the current locale writes them. */
public final class NumberUtil {
    private NumberUtil() {
    }

    /** The character the current locale puts before the fraction, such as '.' or ','. */
    public static char getDecimalSeparator() {
        return DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }

    /** The whole number the text holds, ignoring surrounding spaces; other text throws NumberFormatException. */
    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }
}

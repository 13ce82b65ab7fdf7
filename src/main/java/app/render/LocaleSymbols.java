package app.render;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Number symbols of the JVM's default locale.
 */
public final class LocaleSymbols {
    private LocaleSymbols() {
    }

    public static DecimalFormatSymbols symbols() {
        return DecimalFormatSymbols.getInstance(Locale.getDefault());
    }

    public static char groupingSeparator() {
        return symbols().getGroupingSeparator();
    }

    public static char percentSymbol() {
        return symbols().getPercent();
    }

    /** Digits per group; 3 where the locale's format has no grouping size of its own. */
    public static int groupingSize() {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        if (format instanceof DecimalFormat) {
            int size = ((DecimalFormat) format).getGroupingSize();
            return size > 0 ? size : 3;
        }
        return 3;
    }

    /** ISO 4217 code of the locale's currency, or "XXX" where it has none. */
    public static String currencyCode() {
        try {
            Currency currency = Currency.getInstance(Locale.getDefault());
            return currency == null ? "XXX" : currency.getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "XXX";
        }
    }
}

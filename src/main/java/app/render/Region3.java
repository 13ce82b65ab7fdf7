package app.render;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A culture by its tag ("en-US"): the language tag, the region suffix after the dash, and the
 * number and date formats of the matching Java locale. The invariant culture has the empty tag.
 */
public class Region3 implements DateStyle {
    public static final Region3 invariant = new Region3("", false);
    public static final Region3 DEFAULT = invariant;

    public final String tag;
    public final boolean useUserOverride;

    public Region3(String tag, boolean useUserOverride) {
        this.tag = tag == null ? "" : tag;
        this.useUserOverride = useUserOverride;
    }

    /** The current thread's culture. */
    public static Region3 current() {
        return ZoneCache.current();
    }

    public final String getTag() {
        return tag;
    }

    /** The region part of the tag ("US" of "en-US"), or "" when there is none. */
    public final String getSuffix() {
        int dash = tag.indexOf('-');
        return dash < 0 ? "" : tag.substring(dash + 1);
    }

    public final Locale javaLocale() {
        return tag.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(tag);
    }

    public final Locale2 toLocale() {
        return new Locale2(tag);
    }

    @Override
    public DateTimeFormatData dateTimeFormat() {
        return tag.isEmpty() ? DateTimeFormatData.INVARIANT : toLocale().dateTimeFormat();
    }

    /** The number symbols of this culture. */
    public final NumberFormat numberFormat() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(tag.isEmpty() ? Locale.US : javaLocale());
        NumberFormat format = new NumberFormat();
        format.decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
        format.groupSeparator = String.valueOf(symbols.getGroupingSeparator());
        format.negativeSign = String.valueOf(symbols.getMinusSign());
        format.percentSymbol = String.valueOf(symbols.getPercent());
        return format;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Region3 && ((Region3) obj).tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag;
    }

    /** Number symbols of a culture. */
    public static final class NumberFormat {
        public String decimalSeparator;
        public String groupSeparator;
        public String negativeSign;
        public String percentSymbol;
    }
}

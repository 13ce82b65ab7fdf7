package app.render;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * A culture by its name ("en-US"), with its date and time formats.
 */
public final class Locale2 implements DateStyle {
    public final String name;
    public DateTimeFormatData formatInfo;

    /** The culture of the name, with the month, day and AM/PM names the JVM has for it. */
    public Locale2(String name) {
        this.name = name == null ? "" : name;
        DateTimeFormatData f = DateTimeFormatData.INVARIANT.copy();
        if (!this.name.isEmpty()) {
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(toJavaLocale());
            f.monthNames = java.util.Arrays.copyOf(symbols.getMonths(), 12);
            f.abbreviatedMonthNames = java.util.Arrays.copyOf(symbols.getShortMonths(), 12);
            f.dayNames = java.util.Arrays.copyOfRange(symbols.getWeekdays(), 1, 8);
            f.abbreviatedDayNames = java.util.Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
            f.amDesignator = symbols.getAmPmStrings()[0];
            f.pmDesignator = symbols.getAmPmStrings()[1];
        }
        this.formatInfo = f;
    }

    private Locale2(String name, DateTimeFormatData formatInfo) {
        this.name = name;
        this.formatInfo = formatInfo;
    }

    /** The culture of the JVM's default locale. */
    public static Locale2 current() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return new Locale2(country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country);
    }

    /** A copy whose formats can be changed or frozen on their own. */
    public Locale2 copy() {
        return new Locale2(name, formatInfo.copy());
    }

    public Locale toJavaLocale() {
        return Locale.forLanguageTag(name);
    }

    @Override
    public DateTimeFormatData dateTimeFormat() {
        return formatInfo;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Formats the Hijri day-of-week and month units as fixed transliterated names, reading the fields
 * through the CalendarSystem handed to FormatterBase in the constructor.
 */
package app.document;

import app.render.CalendarSystem;
import app.render.Region3;
import app.render.DateTime;
import app.render.LocaleFactory;

/**
 * Gives Latin-letter names for Hijri weekdays and months; getLocale always returns the shared
 * "ar-SA" culture.
 */
public final class ArabicHijriNames extends FormatterBase {
    /**
     * Created once when the class loads and returned by getLocale, so every instance reports the
     * same Region3 object.
     */
    public static Region3 locale =
            LocaleFactory.forName("ar-SA");

    @Override
    public final boolean needsLocale(char unit, int pattern) {
        // For 'M' and 'd', only pattern counts of 2 or less need the locale, so a count of 3
        // returns false; any other unit returns true.
        switch (unit) {
            case 'M':
                return pattern <= 2;
            case 'd':
                return pattern <= 2;
        }
        return true;
    }

    @Override
    public final String formatDirect(DateTime timestamp, char unit, int pattern) {
        if (unit == 'd') {
            // Day of week 0 maps to AlAhad and 6 to AsSabt; any value outside 0 to 6 throws
            // IllegalArgumentException.
            switch (calendar.getDayOfWeek(timestamp)) {
                case 0:
                    return "AlAhad";
                case 1:
                    return "AlEthnien";
                case 2:
                    return "AthThulatha";
                case 3:
                    return "AlArbia'a";
                case 4:
                    return "AlKhamis";
                case 5:
                    return "AlJumaa";
                case 6:
                    return "AsSabt";
                default:
                    throw new IllegalArgumentException();
            }
        }
        if (unit == 'M') {
            // Months run from 1 (Muharram) to 12 (Thoul Hijjah), so a value such as 0 or 13
            // throws.
            switch (calendar.getMonth(timestamp)) {
                case 1:
                    return "Muharram";
                case 2:
                    return "Safar";
                case 3:
                    return "Rabi' Awwal";
                case 4:
                    return "Rabi' Thani";
                case 5:
                    return "Jamada El Oula";
                case 6:
                    return "Jamada El Thaniah";
                case 7:
                    return "Rajab";
                case 8:
                    return "Sha'ban";
                case 9:
                    return "Ramadan";
                case 10:
                    return "Shawwal";
                case 11:
                    return "Thoul Ki'dah";
                case 12:
                    return "Thoul Hijjah";
                default:
                    throw new IllegalArgumentException();
            }
        }
        // formatDirect has names only for 'd' and 'M'; every other unit throws here.
        throw new IllegalArgumentException();
    }

    @Override
    public final Region3 getLocale() {
        return locale;
    }

    public ArabicHijriNames() {
        super(new CalendarSystem());
    }
}

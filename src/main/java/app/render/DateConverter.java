package app.render;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * Dates parsed with SimpleDateFormat in the device's locale: a locale whose default calendar is
 * not the Gregorian one (the Thai Buddhist calendar, for one) reads the year of an ASN.1 time
 * in its own era. normalize moves such a date back by the offset that locale gives the epoch.
 */
public final class DateConverter {
    private DateConverter() {
    }

    /** The date as the Gregorian reading of the same text would give it. */
    public static java.util.Date normalize(java.util.Date date) throws ParseException {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return date;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssz");
        format.setTimeZone(new SimpleTimeZone(0, "Z"));
        long epoch = format.parse("19700101000000GMT+00:00").getTime();
        return epoch == 0L ? date : new java.util.Date(date.getTime() - epoch);
    }
}

package app.document;

import app.render.DateTime;

/**
 * Unit conversions for RTF control words.
 */
public final class RtfUnits {
    private RtfUnits() {
    }

    /** A percentage as RTF's hundredths of a percent: 12.5 gives 1250. */
    public static int percentToInt(double percent) {
        return (int) Math.round(percent * 100.0);
    }

    /** Twips (1/20 point) as quarter points: 60 twips give 12. */
    public static double twipsToQuarterPoints(int twips) {
        return twips / 5.0;
    }

    /**
     * A date as an RTF DTTM: minute in bits 0-5, hour 6-10, day 11-15, month 16-19, years since 1900
     * 20-28 and weekday (0 Sunday) 29-31. An empty date, or one before 1900, gives 0.
     */
    public static int toDttm(DateTime date) {
        if (date == null || DateTime.areEqual(date, DateTime.EMPTY) || date.getYear() < 1900) {
            return 0;
        }
        return date.getMinute()
                | date.getHour() << 6
                | date.getDay() << 11
                | date.getMonth() << 16
                | (date.getYear() - 1900) << 20
                | date.getDayOfWeek() << 29;
    }
}

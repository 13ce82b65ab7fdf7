package app.render;

import java.util.TimeZone;

/**
 * Helpers around DateTime: building one from parts that may be out of range, the current local
 * time, and conversion of a universal time to local time.
 */
public final class DateTimeHelper {
    private DateTimeHelper() {
    }

    /**
     * The date and time from its parts, or DateTime.EMPTY when a part is out of range (a month
     * 0 or 13, 31 February, hour 24, and so on), as packed dates in files may hold.
     */
    public static DateTime createSafe(int year, int month, int day, int hour, int minute, int second,
            long millisecond) {
        if (year < 1 || year > 9999 || month < 1 || month > 12 || day < 1
                || day > daysInMonth(year, month) || hour < 0 || hour > 23 || minute < 0
                || minute > 59 || second < 0 || second > 59 || millisecond < 0 || millisecond > 999) {
            return DateTime.EMPTY;
        }
        return new DateTime(year, month, day, hour, minute, second, (int) millisecond);
    }

    /** The current time on this machine's clock, as local time. */
    public static DateTime now() {
        long millis = System.currentTimeMillis();
        long local = millis + TimeZone.getDefault().getOffset(millis);
        return new DateTime(DateTime.EPOCH_TICKS + local * DateTime.TICKS_PER_MILLISECOND,
                DateTime.KIND_LOCAL);
    }

    /**
     * The time as local time. A local time stays as it is; a universal time, or one of
     * unspecified kind (taken as universal), is moved by the time zone offset at that moment.
     */
    public static DateTime toLocal(DateTime time) {
        if (time.getOffsetKind() == DateTime.KIND_LOCAL) {
            return time;
        }
        long millis = time.getEpochMillis();
        long ticks = time.getTicks() + TimeZone.getDefault().getOffset(millis) * DateTime.TICKS_PER_MILLISECOND;
        ticks = Math.max(0L, Math.min(DateTime.MAX_TICKS, ticks));
        return new DateTime(ticks, DateTime.KIND_LOCAL);
    }

    private static int daysInMonth(int year, int month) {
        boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        int[] days = leap ? GregorianChronology.DAYS_BEFORE_MONTH_LEAP : GregorianChronology.DAYS_BEFORE_MONTH;
        return days[month] - days[month - 1];
    }
}

package app.render;

import android.icu.util.HebrewCalendar;
import android.icu.util.TimeZone;

/**
 * The Hebrew calendar, worked out by Android's ICU calendar. Months run 1 to 12 from Tishrei, or
 * 1 to 13 in a leap year, where 6 and 7 are Adar I and Adar II; weekdays run 0 (Sunday) to 6. The
 * one era is 1.
 */
public final class HebrewCalendarImpl extends CalendarSystem {
    private static final long TICKS_PER_MILLISECOND = 10000L;
    private static final long TICKS_PER_DAY = 864000000000L;
    /** Days from 1 January of year 1 to 1 January 1970. */
    private static final long DAYS_TO_1970 = 719162L;

    private static HebrewCalendar at(DateTime time) {
        HebrewCalendar calendar = new HebrewCalendar(TimeZone.GMT_ZONE);
        calendar.setTimeInMillis(time.getTicks() / TICKS_PER_MILLISECOND - DAYS_TO_1970 * 86400000L);
        return calendar;
    }

    @Override
    public int getYear(DateTime time) {
        return at(time).get(HebrewCalendar.EXTENDED_YEAR);
    }

    @Override
    public int getMonth(DateTime time) {
        HebrewCalendar calendar = at(time);
        int month = calendar.get(HebrewCalendar.MONTH);
        // ICU numbers Adar I as 5 in every year and skips it outside leap years.
        boolean leap = isLeapYear(calendar.get(HebrewCalendar.EXTENDED_YEAR), 1);
        return leap || month < HebrewCalendar.ADAR_1 ? month + 1 : month;
    }

    @Override
    public int getDayOfWeek(DateTime time) {
        // 1 January of year 1 was a Monday.
        return (int) ((time.getTicks() / TICKS_PER_DAY + 1) % 7);
    }

    @Override
    public int getDayOfMonth(DateTime time) {
        return at(time).get(HebrewCalendar.DAY_OF_MONTH);
    }

    @Override
    public int getMonthsInYear() {
        return 13;
    }

    @Override
    public int getEra(DateTime time) {
        return 1;
    }

    @Override
    public DateTime getDateTime(int year, int month, int day, int hour, int minute, int second, int secondFraction,
            int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
        }
        boolean leap = isLeapYear(year, era);
        HebrewCalendar calendar = new HebrewCalendar(TimeZone.GMT_ZONE);
        calendar.clear();
        calendar.set(HebrewCalendar.EXTENDED_YEAR, year);
        calendar.set(HebrewCalendar.MONTH, leap || month <= HebrewCalendar.ADAR_1 ? month - 1 : month);
        calendar.set(HebrewCalendar.DAY_OF_MONTH, day);
        long days = Math.floorDiv(calendar.getTimeInMillis(), 86400000L) + DAYS_TO_1970;
        return new DateTime(days * TICKS_PER_DAY
                + ((hour * 60L + minute) * 60L + second) * 10000000L + secondFraction * TICKS_PER_MILLISECOND,
                DateTime.KIND_UNSPECIFIED);
    }

    /** Years 3, 6, 8, 11, 14, 17 and 19 of each 19-year cycle are leap years. */
    @Override
    public boolean isLeapYear(int year, int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
        }
        return Math.floorMod(7 * year + 1, 19) < 7;
    }

    @Override
    public int[] getEras() {
        return new int[] {1};
    }

    @Override
    public DateTime getMinDate() {
        return DateTime.MIN_VALUE;
    }

    @Override
    public DateTime getMaxDate() {
        return DateTime.MAX_VALUE;
    }

    @Override
    public void initialize() {
        initializeCore();
    }
}

package chart.render.plot.util;

/**
 * A date held as a spreadsheet serial number: whole days since 30 December 1899 (so 1 January
 * 1900 is 2 and 1 January 2000 is 36526) plus the time of day as a fraction.
 */
public final class SerialDate {
    /** Days from 1970-01-01 back to the serial epoch 1899-12-30. */
    private static final long EPOCH_OFFSET = 25569;

    private final int year;
    private final int month;
    private final int day;
    private final double timeFraction;

    public SerialDate(int year, int month, int day) {
        this(year, month, day, 0.0);
    }

    private SerialDate(int year, int month, int day, double timeFraction) {
        if (month < 1 || month > 12 || day < 1 || day > daysInMonth(year, month)) {
            throw new IllegalArgumentException("Invalid date " + year + "-" + month + "-" + day);
        }
        this.year = year;
        this.month = month;
        this.day = day;
        this.timeFraction = timeFraction;
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int daysInMonth(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date. */
    private static long toEpochDay(int y, int m, int d) {
        y -= m <= 2 ? 1 : 0;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    private static SerialDate fromEpochDay(long z, double fraction) {
        z += 719468;
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        int m = (int) (mp < 10 ? mp + 3 : mp - 9);
        int y = (int) (yoe + era * 400 + (m <= 2 ? 1 : 0));
        return new SerialDate(y, m, d, fraction);
    }

    /** The date of a serial number; the fraction is kept as the time of day. */
    public static SerialDate fromSerial(double serial) {
        double whole = Math.floor(serial);
        return fromEpochDay((long) whole - EPOCH_OFFSET, serial - whole);
    }

    public float toSerial() {
        return (float) toSerialDouble();
    }

    public double toSerialDouble() {
        return toEpochDay(year, month, day) + EPOCH_OFFSET + timeFraction;
    }

    /** The same date at midnight. */
    public SerialDate truncate() {
        return new SerialDate(year, month, day, 0.0);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Adds months; a day past the end of the new month becomes its last day (31 Jan + 1 = 28/29 Feb). */
    public SerialDate addMonths(int months) {
        long total = (long) year * 12 + (month - 1) + months;
        int y = (int) Math.floorDiv(total, 12);
        int m = (int) Math.floorMod(total, 12) + 1;
        return new SerialDate(y, m, Math.min(day, daysInMonth(y, m)), timeFraction);
    }

    public SerialDate addYears(int years) {
        return addMonths(years * 12);
    }

    public SerialDate addDays(double days) {
        return fromSerial(toSerialDouble() + days);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SerialDate)) {
            return false;
        }
        SerialDate o = (SerialDate) obj;
        return year == o.year && month == o.month && day == o.day && timeFraction == o.timeFraction;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }
}

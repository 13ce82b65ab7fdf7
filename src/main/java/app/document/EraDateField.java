/*
 * Formats dates for the Japanese era calendar by overriding the picture formatter's year, weekday,
 * meridiem and letter hooks. A static era table, ordered from newest to oldest start date, drives
 * findEra, which returns the first era whose start is not after the date. yearOfEra counts from
 * that era's start year, with the start year as year 1. A date before the oldest era start gives
 * empty year text in formatEraYear and in one-digit fourDigitYear.
 */
package app.document;

import app.render.DateTime;
import app.render.DigitFormatter;
import app.render.StringUtils;

public final class EraDateField extends DatePictureFormatter {
    /**
     * Order matters because findEra scans from the first entry. A date between the second and
     * first entries' starts skips the first entry and matches the second.
     */
    public static Era[] eras = {new Era(new DateTime(2019, 5, 1), "令和", "令", "R"), new Era(new DateTime(1989, 1, 8), "平成", "平", "H"), new Era(new DateTime(1926, 12, 25), "昭和", "昭", "S"), new Era(new DateTime(1912, 7, 30), "大正", "大", "T"), new Era(new DateTime(1868, 1, 1), "明治", "明", "M")};
    /**
     * The last entry is the oldest era, so its start is the earliest date the table covers.
     */
    public static DateTime meijiStart = eras[eras.length - 1].startDate;

    public static String formatEraYear(int digits, DateTime date, String format, int position) {
        // The comparison is by ticks, and an earlier date returns empty text before yearOfEra can
        // throw. A null date passes this check and then makes yearOfEra throw.
        if (meijiStart != date && meijiStart != null && date != null && meijiStart.getTicks() > date.getTicks()) {
            return "";
        }
        int eraYear = yearOfEra(date);
        // The first year of an era is written as 元 when followed by 年.
        if (eraYear == 1 && format.substring(position).contains("年")) {
            return "元";
        }
        // Padding happens only when more than one digit is asked for and the year is below 10.
        // With digits 2, year 7 becomes 07 and year 12 stays 12; with digits 1, year 7 stays 7.
        if (digits <= 1 || eraYear >= 10) {
            return Integer.toString(eraYear);
        }
        return StringUtils.format("0{0}", eraYear);
    }

    public static int yearOfEra(DateTime date) {
        Era era = findEra(date);
        if (era != null) {
            // Example: for an era starting in year Y, a date in year Y+3 gives 4.
            return (date.getYear() - era.startDate.getYear()) + 1;
        }
        throw new IllegalArgumentException("Japanese Era is not defined for the given date.\r\nParameter name: date\r\nParameter value: " + date);
    }

    public static Era findEra(DateTime date) {
        for (Era era : eras) {
            DateTime start = era.startDate;
            // Reference equality covers the same-object case and the both-null case. Otherwise the
            // date must be at or after the era start.
            if (date == start || (date != null && start != null && date.getTicks() >= start.getTicks())) {
                return era;
            }
        }
        return null;
    }

    @Override
    public final String fourDigitYear(int digits) {
        if (digits > 1) {
            // With more than one digit the Gregorian year is padded to four places; otherwise the
            // era year is used, or empty text before the oldest era.
            return DigitFormatter.pad(this.dateSource.getYear(), 4);
        }
        return DateTime.lessOrEqual(meijiStart, this.dateSource) ? DigitFormatter.toText(yearOfEra(this.dateSource)) : "";
    }

    @Override
    public final int maxLength() {
        return 2;
    }

    @Override
    public final String dayOfWeekName() {
        return weekdaySymbol(this.dateSource);
    }

    public static String weekdaySymbol(DateTime date) {
        // Day numbers 0 through 6 map, in order, to seven single-character symbols starting with
        // the Sunday one; any other number gives empty text.
        int dayOfWeek = date.getDayOfWeek();
        if (dayOfWeek == 0) {
            return "日";
        }
        if (dayOfWeek == 1) {
            return "月";
        }
        if (dayOfWeek == 2) {
            return "火";
        }
        if (dayOfWeek == 3) {
            return "水";
        }
        if (dayOfWeek == 4) {
            return "木";
        }
        if (dayOfWeek == 5) {
            return "金";
        }
        return dayOfWeek != 6 ? "" : "土";
    }

    @Override
    public final String meridiemText() {
        // Hours 0 to 11 get the morning symbol, and hours 12 and later the afternoon one.
        return this.dateSource.getHour() < 12 ? "午前" : "午後";
    }

    @Override
    public final String weekLetter() {
        return weekdaySymbol(this.dateSource);
    }

    @Override
    public final String alphaBy(int count) {
        // A count of exactly 3 gives the weekday symbol; any other count gives that many 'a'
        // characters.
        if (3 == count) {
            return weekdaySymbol(this.dateSource);
        }
        return StringUtils.repeat('a', count);
    }

    @Override
    public final String formatYear(int digits, String format, int position) {
        return formatEraYear(digits, this.dateSource, format, position);
    }

    public EraDateField(DateTime date) {
        super(date);
    }

    public static final class Era {
        public String abbreviation;
        public String letter;
        public String name;
        public DateTime startDate;

        public Era(DateTime startDate, String name, String abbreviation, String letter) {
            this.startDate = startDate;
            this.name = name;
            this.abbreviation = abbreviation;
            this.letter = letter;
        }
    }
}

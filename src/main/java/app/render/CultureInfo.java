package app.render;

/**
 * A culture's date and time formats (names, separators, patterns) together with the calendar its
 * dates are written in. Date formatting takes the formats; a copy may be given another calendar.
 */
public final class CultureInfo implements DateStyle {
    public final DateTimeFormatData formats;
    public CalendarSystem calendar;

    public CultureInfo(DateTimeFormatData formats, CalendarSystem calendar) {
        this.formats = formats;
        this.calendar = calendar;
    }

    public CultureInfo copy() {
        return new CultureInfo(formats, calendar);
    }

    public void setCalendar(CalendarSystem calendar) {
        this.calendar = calendar;
    }

    @Override
    public DateTimeFormatData dateTimeFormat() {
        return formats == null ? DateTimeFormatData.INVARIANT : formats;
    }
}

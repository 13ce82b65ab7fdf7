package app.render;

/**
 * A culture (Region3) together with the calendar its dates are written in. Date formatting takes
 * the culture's names and separators; a copy may be given another calendar.
 */
public final class CultureInfo implements DateStyle {
    public final Region3 region;
    public CalendarSystem calendar;

    public CultureInfo(Region3 region, CalendarSystem calendar) {
        this.region = region;
        this.calendar = calendar;
    }

    public CultureInfo copy() {
        return new CultureInfo(region, calendar);
    }

    public void setCalendar(CalendarSystem calendar) {
        this.calendar = calendar;
    }

    @Override
    public DateTimeFormatData dateTimeFormat() {
        return region == null ? DateTimeFormatData.INVARIANT : region.dateTimeFormat();
    }
}

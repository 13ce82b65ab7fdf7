package app.render;

/**
 * Calendars by their culture-table id. Id 1 (Gregorian, localized) and 2 (Gregorian, US
 * English) are the Gregorian calendar; the engine has no other calendar.
 */
public final class CalendarFactory {
    private CalendarFactory() {
    }

    public static CalendarSystem getCalendar(int calendarId) {
        switch (calendarId) {
            case 1:
            case 2:
                return GregorianChronology.getInstance();
            default:
                throw new IllegalArgumentException("Unsupported calendar id: " + calendarId);
        }
    }
}

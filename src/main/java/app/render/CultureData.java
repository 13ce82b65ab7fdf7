package app.render;

/**
 * The data of one culture as read from the culture table: its names, ids, calendars and date
 * formats.
 */
public final class CultureData {
    public String name;
    public int lcid;
    public int calendarId;
    public int[] optionalCalendars;
    public String listSeparator;
    public int ansiCodePage;
    public DateTimeFormatData[] dateTimeFormats;

    public CultureData() {
    }

    public CultureData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

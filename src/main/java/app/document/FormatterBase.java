package app.document;

import app.render.CalendarSystem;
import app.render.DateTime;
import app.render.Region3;

/**
 * The calendar a date picture is formatted in (DatePictureFormatter): the calendar system, the
 * locale whose names it uses, and the fields it formats itself (such as Hebrew or Hijri month
 * and weekday names) instead of through that locale.
 */
public abstract class FormatterBase {
    public final CalendarSystem calendar;
    /** Set once a day field has been formatted, for the month fields that follow. */
    public boolean hasDay;

    protected FormatterBase(CalendarSystem calendar) {
        this.calendar = calendar;
    }

    /** Whether the field (a picture letter repeated count times) is formatted through the locale. */
    public abstract boolean needsLocale(char unit, int count);

    /** The locale whose culture formats the fields that need one. */
    public abstract Region3 getLocale();

    /** The text of a field this calendar formats itself. */
    public abstract String formatDirect(DateTime date, char unit, int count);

    /**
     * Adjusts the pattern of a field about to be formatted through the locale; a calendar whose
     * fields need no change keeps this one, which leaves the pattern as it is.
     */
    public void adjustPattern(DateTime date, StringBuilder pattern, char unit, int count, Region3 locale, String text,
            int position) {
    }
}

package app.document;

import app.render.DateTime;
import app.render.GregorianChronology;
import app.render.Region3;

/**
 * The Gregorian calendar of date pictures (calendar types 0, 3 and 4): every field is formatted
 * through a locale, the current one.
 */
public final class DefaultCalendarFormatter extends FormatterBase {
    public DefaultCalendarFormatter() {
        super(GregorianChronology.getInstance());
    }

    @Override
    public boolean needsLocale(char unit, int count) {
        return true;
    }

    @Override
    public Region3 getLocale() {
        return Region3.current();
    }

    /** The field in the invariant culture: the picture letter repeated count times. */
    @Override
    public String formatDirect(DateTime date, char unit, int count) {
        StringBuilder pattern = new StringBuilder(count + 1);
        if (count == 1) {
            pattern.append('%');
        }
        for (int i = 0; i < count; i++) {
            pattern.append(unit);
        }
        return date.format(pattern.toString(), Region3.invariant);
    }
}

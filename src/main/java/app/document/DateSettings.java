package app.document;

import app.render.DateTime;

/**
 * The data of a date structured document tag (SDT type 6): the date it holds, the pattern and
 * locale (LCID) it is shown with, and whether either was changed since reading, so that the shown
 * text must be written again.
 */
public final class DateSettings extends CodeProviderBase {
    public DateTime fullDate = DateTime.MIN_VALUE;
    public String dateFormat = "";
    public int locale;
    public boolean modified;

    @Override
    public int getCode() {
        return 6;
    }
}

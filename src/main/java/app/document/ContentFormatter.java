package app.document;

import app.render.DateTime;

/**
 * Content the DOCX save writes from a node's settings: the text a date content control shows.
 */
public final class ContentFormatter {

    private ContentFormatter() {
    }

    /**
     * The date in the control's display format (a date picture such as "d MMMM yyyy") for its
     * locale id. A control keeps no calendar of its own, so the date is shown in the Gregorian one.
     */
    public static String formatDate(DateTime date, String format, int localeId) {
        return DatePictureFormatter.format(format, date, localeId, 0);
    }
}

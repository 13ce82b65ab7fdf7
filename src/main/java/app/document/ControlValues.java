package app.document;

import app.render.DateTime;

/**
 * Conversions of the parameters of RTF character formatting words (RtfControlHandler).
 */
public final class ControlValues {
    private ControlValues() {
    }

    /**
     * True for a language id of a right-to-left language, whose \lang value goes to the
     * complex-script language key.
     */
    public static boolean isOn(int languageId) {
        return ImageDecoder.isRtl(languageId);
    }

    /** \expnd's quarter points as the twips \expndtw gives: 1 quarter point is 5 twips. */
    public static int toAlign(int quarterPoints) {
        return quarterPoints * 5;
    }

    /**
     * A DTTM (\revdttm, \crdate...) as a date: minute in bits 0-5, hour 6-10, day 11-15, month
     * 16-19 and years since 1900 in 20-28, the layout RtfUnits.toDttm writes. 0, or a value that
     * names no real date and time, gives the empty date.
     */
    public static DateTime toFlag(int dttm) {
        int minute = dttm & 0x3F;
        int hour = (dttm >>> 6) & 0x1F;
        int day = (dttm >>> 11) & 0x1F;
        int month = (dttm >>> 16) & 0xF;
        int year = ((dttm >>> 20) & 0x1FF) + 1900;
        if (dttm == 0 || minute > 59 || hour > 23 || month < 1 || month > 12 || day < 1
                || day > java.time.YearMonth.of(year, month).lengthOfMonth()) {
            return DateTime.EMPTY;
        }
        return new DateTime(year, month, day, hour, minute, 0, 0);
    }
}

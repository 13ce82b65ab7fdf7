package app.document;

import app.render.CultureInfoReader;
import app.render.LocaleFactory;
import app.render.Regex;
import app.render.Region3;
import app.render.StringUtil;

/**
 * Helpers for the number format codes of chart values (SpreadsheetML numFmt codes): the locale a
 * code names, the system date and time formats, and whether a code formats dates.
 */
final class TextUtils2 {

    /** The system long date format tag, [$-F800]. */
    static final Regex LONG_DATE_PATTERN = new Regex("\\[\\$-F800\\]", java.util.regex.Pattern.CASE_INSENSITIVE);

    /** The system long time format tag, [$-F400]. */
    static final Regex LONG_TIME_PATTERN = new Regex("\\[\\$-F400\\]", java.util.regex.Pattern.CASE_INSENSITIVE);

    /** A locale tag [$-lcid] or [$currency-lcid]; the group is the hex locale id. */
    private static final Regex LOCALE_TAG = new Regex("\\[\\$[^\\]-]*-([0-9A-Fa-f]{1,8})\\]", 0);

    private TextUtils2() {
    }

    /** True for null or "". */
    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * The culture the format code's locale tag names (the low 16 bits of its hex id are the LCID);
     * the current culture when the code has no tag or names an unknown locale.
     */
    static Region3 getCulture(String format) {
        if (!isEmpty(format)) {
            java.util.regex.Matcher m = LOCALE_TAG.pattern.matcher(format);
            if (m.find()) {
                int lcid = (int) (Long.parseLong(m.group(1), 16) & 0xFFFF);
                String name = CultureInfoReader.getCultureNameByLcid(lcid);
                if (StringUtil.hasText(name)) {
                    return LocaleFactory.forName(name);
                }
            }
        }
        return Region3.current();
    }

    /**
     * True when the format code shows a date or time: a d, m, y, h or s code letter (or AM/PM)
     * outside quoted text, escaped characters and bracketed tags; elapsed time ([h], [mm], [ss])
     * counts too.
     */
    static boolean isDateFormat(String format) {
        if (isEmpty(format)) {
            return false;
        }
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            switch (c) {
                case '"': {
                    int end = format.indexOf('"', i + 1);
                    i = end < 0 ? format.length() : end;
                    break;
                }
                case '\\':
                case '_':
                case '*':
                    i++;
                    break;
                case '[': {
                    int end = format.indexOf(']', i + 1);
                    String tag = end < 0 ? format.substring(i + 1) : format.substring(i + 1, end);
                    if (!tag.isEmpty() && "hHmMsS".indexOf(tag.charAt(0)) >= 0
                            && tag.chars().allMatch(ch -> ch == tag.charAt(0))) {
                        return true;
                    }
                    i = end < 0 ? format.length() : end;
                    break;
                }
                default:
                    if ("dDmMyYhHsS".indexOf(c) >= 0) {
                        return true;
                    }
                    if ((c == 'A' || c == 'a') && format.regionMatches(true, i, "AM/PM", 0, 5)) {
                        return true;
                    }
            }
        }
        return false;
    }
}

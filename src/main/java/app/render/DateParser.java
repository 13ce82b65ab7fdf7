package app.render;

/**
 * Reads a date that must match one of a list of exact patterns.
 */
public final class DateParser {
    private DateParser() {
    }

    /**
     * The date of the first pattern the trimmed text matches exactly, read with the style's month
     * and day names, designators and separators; DateTime.EMPTY when none matches. The patterns
     * are exact, so no parse flag widens them.
     */
    public static DateTime parse(String text, String[] patterns, DateStyle style, int flags) {
        if (text == null) {
            return DateTime.EMPTY;
        }
        String t = text.trim();
        DateTimeFormatData format = style == null ? DateTimeFormatData.INVARIANT : style.dateTimeFormat();
        for (String pattern : patterns) {
            DateTime result = DateTime.parseExact(t, pattern, format);
            if (result != null) {
                return result;
            }
        }
        return DateTime.EMPTY;
    }
}

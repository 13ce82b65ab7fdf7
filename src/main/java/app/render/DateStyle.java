package app.render;

/**
 * Something that supplies the culture's date and time formats (month names, separators,
 * patterns) to formatting and parsing.
 */
public interface DateStyle {
    /** The culture's formats; the invariant culture's unless overridden. */
    default DateTimeFormatData dateTimeFormat() {
        return DateTimeFormatData.INVARIANT;
    }
}

package app.document;

/**
 * Formats a date for a field through the host's own date formatting. Returns null to leave the
 * value to the built-in date picture formatter.
 */
public interface DateFormatProvider {
    String format(double serialValue, String format, int formatCode);
}

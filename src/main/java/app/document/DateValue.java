/*
 * Wraps a DateTime and a format code as a value of type 3. parse first reads the whole string as a
 * date. If that fails, it scans the digit groups separated by dots or slashes that DATE_PATTERN
 * finds. It returns null when nothing yields a non-empty date.
 */
package app.document;

import app.render.DateTime;
import app.render.NumberFormatter;
import app.render.Regex;
import app.render.Result;

/**
 * Represents value type with text parts date or time.
 */
public final class DateValue extends BoolValue {
    /**
     * Date value.
     */
    public DateTime value;
    public int formatCode;
    public static Regex DATE_PATTERN =
        new Regex("\\d*[\\./]\\d*[\\./]\\d*",
            66);

    public DateValue(DateTime dateTime) {
        this.value = dateTime;
        this.formatCode = 0;
    }

    public static DateValue parse(String value) {
        DateTime parsed = NumberFormatter.parseDate(value);

        if (DateTime.areEqual(parsed, DateTime.EMPTY)) {
            parsed = DateTime.EMPTY;
            // The loop does not stop at a success, so the last group that parses wins; in "1.2.3
            // and 4/5/6", if both parse, the second is kept.
            for(Result match : DATE_PATTERN.matches(value)) {
                DateTime temp =
                    NumberFormatter.parseDate(match.getValue());

                if (!DateTime.areEqual(temp, DateTime.EMPTY)) {
                    parsed = temp;
                }
            }
        }

        DateValue result = null;

        if (!DateTime.areEqual(parsed, DateTime.EMPTY)) {
            result = new DateValue(parsed);
        }

        return result;
    }

    public DateValue(DateTime dateTime, int code) {
        this.value = dateTime;
        this.formatCode = code;
    }

    @Override
    public final String format(String format, int code, DateFormatProvider ctx) {
        // The context gets the serial value and the stored formatCode. A null context or a null
        // result falls back to DatePictureFormatter, which is the only formatter that also
        // receives the caller's code.
        String converted = null;
        if (ctx != null) {
            converted = ctx.format(this.value.getSerialValue(),
                format,
                this.formatCode);
        }

        if (converted != null) return converted;
        return DatePictureFormatter.format(
            format, this.value, code, this.formatCode);
    }

    @Override
    public final String getText() {
        return this.value.toString();
    }
    
    @Override
    public final int getValueType() {
        return 3;
    }
}

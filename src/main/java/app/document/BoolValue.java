package app.document;

import app.document.holders.DoubleRef;

/**
 * A value that a field code or formula evaluates to: a number, a date, a boolean, a name or an
 * error. Type codes: 0 empty, 1 number, 3 date, 4 boolean, 5 name, 7 error.
 */
public abstract class BoolValue {

    /** The type code; subclasses override this or getValueType. */
    public int getType() {
        return getValueType();
    }

    public int getValueType() {
        return errorType();
    }

    /** The type code when it is carried as an error type; 0 (empty) unless overridden. */
    public int errorType() {
        return 0;
    }

    /** The name a named value carries; null for other values. */
    public String getName() {
        return null;
    }

    /** The message of an error value; null for other values. */
    public String getMessage() {
        return null;
    }

    public boolean isError() {
        return getType() == 7;
    }

    public final boolean hasError() {
        return isError();
    }

    /** This value when it is an error, else null. */
    public final BoolValue getError() {
        return isError() ? this : null;
    }

    public final boolean isNull() {
        return getType() == 0;
    }

    /** The value as text: the error message, the name, or the number. */
    public String getText() {
        return asText();
    }

    public String asText() {
        if (isError()) {
            return getMessage();
        }
        String name = getName();
        if (name != null) {
            return name;
        }
        return isNull() ? "" : ComparableValue.formatNumber(asNumber());
    }

    public final String asString() {
        return getText();
    }

    /** The value as a number; text that does not parse as a number counts as 0. */
    public double asNumber() {
        String name = getName();
        if (name != null) {
            ComparableValue parsed = ComparableValue.parse(name);
            return parsed != null ? parsed.value : 0.0;
        }
        return 0.0;
    }

    public final double toDouble() {
        return asNumber();
    }

    public final double toNumber() {
        return asNumber();
    }

    /** A value is true when its number is not zero. */
    public boolean asBoolean() {
        return asNumber() != 0.0;
    }

    public final boolean isTrue() {
        return !isError() && asBoolean();
    }

    public final boolean isFalse() {
        return !isError() && !asBoolean();
    }

    /** Formats the value with a date/time picture; the plain text unless the value is a date. */
    public String format(String format, int code, DateFormatProvider ctx) {
        return getText();
    }

    /** The value formatted with a date picture, or null when the value is not a date. */
    public String getSubstitution(String format, int value, DateFormatProvider options) {
        return null;
    }

    /** The value formatted as a number into text, or null when it is not a number. */
    public TaggedValue createFont(RtfText font, boolean size, boolean readOnly, DateFormatProvider options) {
        return null;
    }

    /** Reads the value as a size; false, with info set to 0, when it is not a number. */
    public boolean readSize(DoubleRef info) {
        info.value = 0;
        return false;
    }
}

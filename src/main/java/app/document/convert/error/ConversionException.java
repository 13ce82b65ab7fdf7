package app.document.convert.error;

/** A value that cannot be converted to the asked type, such as a number outside the int range. */
public class ConversionException extends RuntimeException {
    public ConversionException(String message) {
        super(message);
    }
}

package app.document.parsing;

/**
 * A number written in a well-formed way that still cannot be taken, such as an integer outside the
 * int range. Malformed text gives a NumberFormatException instead, so readers that fall back to a
 * default catch both.
 */
public class InvalidNumberException extends RuntimeException {
    public InvalidNumberException(String message) {
        super(message);
    }
}

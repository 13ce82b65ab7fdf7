package app.document;

/**
 * Checked exception carrying only a message, no cause.
 */
public class ParseException2 extends Exception {
    public ParseException2(String message) {
        super(message);
    }
}

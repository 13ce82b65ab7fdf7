package app.document;

/**
 * Checked exception carrying only a message, no cause: the decryptors' wrong password, a
 * DecryptionException.
 */
public class ParseException2 extends DecryptionException {
    public ParseException2(String message) {
        super(message);
    }
}

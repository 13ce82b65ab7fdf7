package app.document;

/**
 * Thrown when an encrypted document cannot be decrypted, as with a wrong password.
 */
public class DecryptionException extends Exception {
    public DecryptionException(String message) {
        super(message);
    }

    public DecryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}

package app.document;

/**
 * Thrown when a document is protected by a rights-management or encryption scheme that cannot be
 * opened.
 */
public class DrmException extends Exception {
    public DrmException(String message) {
        super(message);
    }
}

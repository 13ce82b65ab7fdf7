package app.document;

/**
 * A stream whose bytes do not have the layout its reader expects, such as an encrypted package
 * that cannot be opened; EncryptedDocumentReader.getReloadStream declares it beside DrmException
 * and DecryptionException. CorruptedDocumentException (a package whose integrity check fails) is one.
 */
public class StreamFormatException extends Exception {
    public StreamFormatException(String message) {
        super(message);
    }

    public StreamFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}

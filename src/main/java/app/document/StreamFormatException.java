package app.document;

/**
 * A stream whose bytes do not have the layout its reader expects, such as an encrypted package
 * that cannot be opened; EncryptedDocumentReader.getReloadStream declares it beside DrmException
 * and DecryptionException.
 */
public class StreamFormatException extends Exception {
}

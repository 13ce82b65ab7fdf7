/*
 * Format exception for unreadable documents, built either from a custom message or from a fixed
 * message that wraps the causing exception.
 */
package app.document;

public class CorruptedDocumentException extends StreamFormatException {
    public CorruptedDocumentException(String str) {
        super(str);
    }

    public CorruptedDocumentException(Exception e) {
        super("The document appears to be corrupted and cannot be loaded.", e);
    }
}

/*
 * An IllegalStateException subtype that only passes its message to the superclass.
 */
package app.document;

public final class FormatStateException extends IllegalStateException {
    public FormatStateException(String message) {
        super(message);
    }
}

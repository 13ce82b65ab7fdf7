/*
 * An IllegalStateException subtype that passes its detail message straight to the superclass.
 */
package app.render;

public final class InvalidStateException extends IllegalStateException {
    public InvalidStateException(String detail) {
        super(detail);
    }
}

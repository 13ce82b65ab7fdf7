/*
 * An unchecked exception that passes its message and cause unchanged to RuntimeException.
 */
package app.render;

public final class ParseFailureException extends RuntimeException {
    public ParseFailureException(String rootCauseMessage, Throwable cause) {
        super(rootCauseMessage, cause);
    }
}

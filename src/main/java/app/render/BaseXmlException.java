package app.render;

import java.io.IOException;

/**
 * Failure while reading or writing XML; it keeps the I/O failure it wraps as its cause.
 */
public class BaseXmlException extends RuntimeException {
    public BaseXmlException(String message) {
        super(message);
    }

    public BaseXmlException(IOException cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}

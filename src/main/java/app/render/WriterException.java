/*
 * Wraps an IOException, or carries a plain message, as a BaseXmlException.
 */
package app.render;

import java.io.IOException;

public final class WriterException extends BaseXmlException {
    public WriterException(final IOException ex) {
        super(ex);
    }

    public WriterException(final String message) {
        super(message);
    }
}

package app.render;

import java.io.IOException;

/**
 * An ASN.1 object could not be encoded in the form asked for.
 */
public final class EncodingException extends IOException {
    public EncodingException(String message) {
        super(message);
    }
}

package app.render;

/**
 * Decoding a bitmap failed; the failure that stopped it is kept as the cause.
 */
public final class DecodeException extends ImageDecodeException {
    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(Exception cause) {
        super(String.valueOf(cause), cause);
    }
}

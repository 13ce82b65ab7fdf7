package app.render;

public class SignatureProcessException extends RuntimeException {
    public SignatureProcessException(String message) {
        super(message);
    }

    public SignatureProcessException(String message, Throwable cause) {
        super(message, cause);
    }
}

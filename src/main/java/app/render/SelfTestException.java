package app.render;

public class SelfTestException extends RuntimeException {
    public SelfTestException(String message) {
        super(message);
    }

    public SelfTestException(String message, Throwable cause) {
        super(message, cause);
    }
}

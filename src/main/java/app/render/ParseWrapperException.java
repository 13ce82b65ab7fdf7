package app.render;

public class ParseWrapperException extends RuntimeException {
    public ParseWrapperException(String message) {
        super(message);
    }

    public ParseWrapperException(String message, Throwable cause) {
        super(message, cause);
    }
}

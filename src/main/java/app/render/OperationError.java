package app.render;

public class OperationError extends RuntimeException {
    public OperationError(String message) {
        super(message);
    }

    public OperationError(String message, Throwable cause) {
        super(message, cause);
    }
}

package app.render;

public class ThousandthsRect extends RuntimeException {
    public ThousandthsRect(String message) {
        super(message);
    }

    public ThousandthsRect(String message, Throwable cause) {
        super(message, cause);
    }
}

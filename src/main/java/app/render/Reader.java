package app.render;

public class Reader extends RuntimeException {
    public Reader(String message) {
        super(message);
    }

    public Reader(String message, Throwable cause) {
        super(message, cause);
    }
}

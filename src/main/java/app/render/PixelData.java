package app.render;

public class PixelData extends RuntimeException {
    public PixelData(String message) {
        super(message);
    }

    public PixelData(String message, Throwable cause) {
        super(message, cause);
    }
}

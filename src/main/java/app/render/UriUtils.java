package app.render;

public final class UriUtils {
    private UriUtils() {
    }
}

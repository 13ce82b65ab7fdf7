package app.render;

public final class NumberUtils {
    private NumberUtils() {
    }
}

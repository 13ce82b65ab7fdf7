package app.render;

public final class PathUtils {
    private PathUtils() {
    }
}

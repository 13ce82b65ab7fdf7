package app.render;

public final class PathOffsets {
    private PathOffsets() {
    }
}

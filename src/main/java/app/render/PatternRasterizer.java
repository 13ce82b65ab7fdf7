package app.render;

public final class PatternRasterizer {
    private PatternRasterizer() {
    }
}

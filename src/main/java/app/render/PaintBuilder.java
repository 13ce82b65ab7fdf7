package app.render;

public final class PaintBuilder {
    private PaintBuilder() {
    }
}

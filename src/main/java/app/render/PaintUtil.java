package app.render;

public final class PaintUtil {
    private PaintUtil() {
    }
}

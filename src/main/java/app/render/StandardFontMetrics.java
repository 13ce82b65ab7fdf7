package app.render;

public final class StandardFontMetrics {
    private StandardFontMetrics() {
    }
}

package app.render;

public final class RgbColor {
    private RgbColor() {
    }
}

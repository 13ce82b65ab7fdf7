package app.render;

public final class TextFormat {
    private TextFormat() {
    }
}

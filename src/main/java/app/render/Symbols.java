package app.render;

public final class Symbols {
    private Symbols() {
    }
}

package app.render;

public final class Rounding {
    private Rounding() {
    }
}

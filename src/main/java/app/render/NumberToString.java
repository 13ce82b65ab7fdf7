package app.render;

public final class NumberToString {
    private NumberToString() {
    }
}

package app.render;

public final class PatternFormatter {
    private PatternFormatter() {
    }
}

package app.render;

public final class PatternStrings {
    private PatternStrings() {
    }
}

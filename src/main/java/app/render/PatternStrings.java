package app.render;

/** Makes pattern strings. */
public final class PatternStrings {
    private PatternStrings() {
    }

    public static PatternString create(String pattern) {
        return new PatternString(pattern == null ? "" : pattern);
    }
}

package app.render;

/** The shared pattern factory. */
public final class PatternStyle {
    public static final PatternFactory defaultFactory = new PatternFactory();

    private PatternStyle() {
    }
}

package app.render;

/**
 * The rendering defaults shared by sessions that bring none of their own: the default warning
 * log (which drops what it is told), the default settings, and a warning sink that discards what
 * it is told.
 */
public final class Defaults implements Paint2 {
    public static final Defaults INSTANCE = new Defaults();
    /** Warning log of text boxes and glyph outlines. */
    public static final Paint2 paint = INSTANCE;
    public static final Paint2 OPTIONS = INSTANCE;
    /** Settings of a holder that was given none. */
    public static final Settings settings = new Settings(false);
    /** Takes warnings and drops them, so reporting code needs no null checks. */
    public static final WarningSink NO_OP = (severity, category, format, args) -> {
        // deliberately ignored: the caller asked for no warnings
    };

    private Defaults() {
    }

    @Override
    public void log(int level, int category, String message) {
        // dropped: nobody asked for these warnings
    }

    @Override
    public void logFormat(int level, int category, String template, Object arg) {
        // dropped as well
    }
}

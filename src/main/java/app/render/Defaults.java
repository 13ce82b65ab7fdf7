package app.render;

/**
 * The rendering defaults shared by sessions that bring none of their own: the default paint
 * policy (anti-aliased shapes, text and bitmaps), the default settings, and a warning sink that
 * discards what it is told.
 */
public final class Defaults extends Paint2 {
    public static final Defaults INSTANCE = new Defaults();
    /** Paint policy of text boxes and glyph outlines. */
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
}

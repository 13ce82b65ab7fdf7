package app.render;

/**
 * Colours the renderer uses by default.
 */
public final class Colors {
    /** A page or raster starts white. */
    public static final Color2 BACKGROUND = Color2.WHITE;

    private Colors() {
    }
}

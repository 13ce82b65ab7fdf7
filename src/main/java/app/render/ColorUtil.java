package app.render;

/**
 * Colour conversions for Android drawing.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour as an Android ARGB int; the empty colour is fully transparent. */
    public static int toArgb(Color2 color) {
        return color == null || color.isEmpty() ? 0 : color.argb;
    }
}

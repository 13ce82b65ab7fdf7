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

    /** The highlight colours RTF and WordprocessingML can store (w:highlight, \highlight). */
    private static final Color2[] HIGHLIGHTS = {
        Color2.BLACK, Color2.BLUE, Color2.AQUA, Color2.LIME, Color2.FUCHSIA, Color2.RED, Color2.YELLOW,
        Color2.WHITE, Color2.NAVY, Color2.TEAL, Color2.GREEN, Color2.PURPLE, Color2.MAROON, Color2.OLIVE,
        Color2.GRAY, Color2.SILVER
    };

    /** The colour without transparency, as a colour table holds it; null or empty gives empty. */
    public static Color2 normalize(Color2 color) {
        if (color == null || color.isEmpty()) {
            return Color2.EMPTY;
        }
        return new Color2(255, color.getRed(), color.getGreen(), color.getBlue());
    }

    /** The highlight colour nearest to the colour (by RGB distance); empty stays empty. */
    public static Color2 toHighlight(Color2 color) {
        if (color == null || color.isEmpty()) {
            return Color2.EMPTY;
        }
        Color2 best = HIGHLIGHTS[0];
        int bestDistance = Integer.MAX_VALUE;
        for (Color2 candidate : HIGHLIGHTS) {
            int dr = candidate.getRed() - color.getRed();
            int dg = candidate.getGreen() - color.getGreen();
            int db = candidate.getBlue() - color.getBlue();
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }
}

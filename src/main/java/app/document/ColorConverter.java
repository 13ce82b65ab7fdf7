package app.document;

import app.render.Color2;

/**
 * Colours as the binary formats store them, a COLORREF: red in the low byte, then green, then
 * blue; 0xFF in the high byte stands for the automatic (empty) colour.
 */
public final class ColorConverter {
    /** The COLORREF of the automatic colour. */
    public static final int AUTO = 0xFF000000;

    private ColorConverter() {
    }

    /** The COLORREF of a colour; the empty colour (or none) is AUTO. Alpha is not kept. */
    public static int toInt(Color2 color) {
        if (color == null || color.isEmpty()) {
            return AUTO;
        }
        return color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16);
    }

    /** The colour of a COLORREF: opaque, or the empty colour for AUTO. */
    public static Color2 toColor(int colorRef) {
        if ((colorRef >>> 24) == 0xFF) {
            return Color2.EMPTY;
        }
        return new Color2(colorRef & 0xFF, (colorRef >> 8) & 0xFF, (colorRef >> 16) & 0xFF);
    }
}

package app.document;

/**
 * Turns a COLORREF (ColorConverter: red in the low byte, 0xFF in the high byte for the automatic
 * colour) into the ARGB value a Color2 holds, so a binary-format colour can be compared with a
 * resolved colour (DocumentRenderer.resolveHighlightColor).
 */
public final class ColorCoder {
    private ColorCoder() {
    }

    /**
     * The opaque ARGB of the COLORREF: 0x0000FF (red) gives 0xFFFF0000. The automatic colour gives
     * the empty colour's value, 0, as ColorConverter.toColor reads it.
     */
    public static int encode(int colorRef) {
        if ((colorRef >>> 24) == 0xFF) {
            return 0;
        }
        int red = colorRef & 0xFF;
        int green = (colorRef >> 8) & 0xFF;
        int blue = (colorRef >> 16) & 0xFF;
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }
}

package app.render;

/**
 * A brush that tiles a monochrome bitmap, given as a BMP file; set bits take DEFAULT_COLOR_B
 * and clear bits DEFAULT_COLOR_A until the record is drawn with the current colours.
 */
public final class DibPatternBrush extends Brush {
    public static final Color2 DEFAULT_COLOR_A = Color2.BLACK;
    public static final Color2 DEFAULT_COLOR_B = Color2.WHITE;
    public final byte[] imageData;

    public DibPatternBrush(byte[] imageData) {
        this.imageData = imageData;
    }
}

package app.render;

import android.graphics.Bitmap;

/**
 * A hatch fill (fill kind 1): lines or dots of the hatch style in the foreground colour over the
 * background colour. Styles use the GDI+ hatch numbering onto which XmlUtil maps Word's shading
 * patterns: 0 horizontal; 18 and 19 light downward and upward diagonals, 20 and 21 dark ones;
 * 24 light vertical, 25 light horizontal, 28 dark vertical, 29 dark horizontal; 46 trellis,
 * 48 small grid, 49 small checker board, 51 outlined diamond. The SVG and XAML writers write
 * it as the image of one tile (PatternRasterizer); the colours may change until then.
 */
public class PatternFill extends FillStyle {
    /** The side of one tile in pixels. */
    public static final int TILE_SIZE = 8;

    public int style;
    public Color2 foreColor;
    public Color2 backColor;

    public PatternFill(int style, Color2 background, Color2 foreground) {
        this.kind = 1;
        this.style = style;
        this.backColor = background;
        this.foreColor = foreground;
    }

    /** Whether pixel (x, y) of a tile shows the foreground; other styles throw. */
    public final boolean isSet(int x, int y) {
        switch (this.style) {
            case 0:
                return y == 0;
            case 18:
                return ((x - y) & 3) == 0;
            case 19:
                return ((x + y) & 3) == 0;
            case 20:
                return ((x - y) & 3) < 2;
            case 21:
                return ((x + y) & 3) < 2;
            case 24:
                return (x & 3) == 0;
            case 25:
                return (y & 3) == 0;
            case 28:
                return (x & 3) < 2;
            case 29:
                return (y & 3) < 2;
            case 46:
                return ((x - y) & 3) == 0 || ((x + y) & 3) == 0;
            case 48:
                return (x & 3) == 0 || (y & 3) == 0;
            case 49:
                return (((x >> 1) ^ (y >> 1)) & 1) == 0;
            case 51:
                return ((x - y) & 7) == 0 || ((x + y) & 7) == 7;
            default:
                throw new IllegalArgumentException("Unknown hatch style " + this.style);
        }
    }

    /** One tile in the current colours. */
    public final Bitmap createTile() {
        Bitmap tile = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        int fore = this.foreColor.toArgb();
        int back = this.backColor.toArgb();
        for (int y = 0; y < TILE_SIZE; y++) {
            for (int x = 0; x < TILE_SIZE; x++) {
                tile.setPixel(x, y, isSet(x, y) ? fore : back);
            }
        }
        return tile;
    }
}

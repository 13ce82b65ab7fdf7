package app.render;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/**
 * Turns an EMF hatch brush into an image brush (MathUtil.writeBrush, for brushes of kind 4): one
 * 8×8 tile of the hatch, its lines in the brush colour over a transparent ground, as PNG data
 * (MimeTypes format 6) that tiles the filled area.
 */
public final class BrushConverter {
    private static final int TILE_SIZE = 8;

    private BrushConverter() {
    }

    public static RasterImage toBrushSpec(PatternBrush brush) {
        Bitmap tile = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        int line = brush.color.toArgb();
        for (int y = 0; y < TILE_SIZE; y++) {
            for (int x = 0; x < TILE_SIZE; x++) {
                tile.setPixel(x, y, brush.isSet(x, y) ? line : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tile.compress(Bitmap.CompressFormat.PNG, 100, out);
        tile.recycle();
        return new RasterImage(out.toByteArray(), new RasterImage.Format(6));
    }
}

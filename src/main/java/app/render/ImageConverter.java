package app.render;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/**
 * Turns a tiled picture fill (fill kind 4, PatternFillStyle) into an image fill (RasterImage) for
 * writers that take only encoded images (SvgDocument.writeDocument): the tile as PNG data, tiled
 * (wrap mode 0) and placed by the fill's pattern matrix.
 */
public final class ImageConverter {
    private ImageConverter() {
    }

    public static RasterImage toRaster(PatternFillStyle fill) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fill.tile.compress(Bitmap.CompressFormat.PNG, 100, out);
        RasterImage image = new RasterImage(out.toByteArray(), new RasterImage.Format(6));
        image.wrapMode = 0;
        image.transform = fill.patternMatrix.copy();
        return image;
    }
}

package app.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.render.Bounds;
import app.render.BrushSpec;
import app.render.FillStyle;
import app.render.Matrix2;
import java.io.ByteArrayOutputStream;

/**
 * Resamples a picture brush to the bounds it fills (StrokeRenderer, once per bounds): the image
 * is scaled to the pixel size of the bounds and its transform maps those pixels onto the bounds,
 * so the brush stretches over the filled area.
 */
public final class BrushResampler {
    private BrushResampler() {
    }

    /**
     * A new brush holding the picture scaled to the bounds at 96 dpi times level (a level below 1
     * counts as 1; the project's own choice of how level sets the resolution), encoded as PNG,
     * with the transform that places it on the bounds. A fill that is not a picture brush, empty
     * bounds, or image data that does not decode give back a brush whose transform only maps the
     * original picture onto the bounds.
     */
    public static FillStyle resample(FillStyle fill, Bounds bounds, int level) {
        if (!(fill instanceof BrushSpec)) {
            return fill;
        }
        BrushSpec brush = (BrushSpec) fill;
        Bitmap source = brush.data == null ? null : BitmapFactory.decodeByteArray(brush.data, 0, brush.data.length);
        if (source == null || bounds.width <= 0 || bounds.height <= 0) {
            BrushSpec same = copyOf(brush, brush.data);
            if (source != null) {
                same.transform = Matrix2.mapRect(new Bounds(0, 0, source.getWidth(), source.getHeight()), bounds);
                source.recycle();
            }
            same.resolved = true;
            return same;
        }
        float scale = Math.max(1, level) * 96.0f / 72.0f;
        int width = Math.max(1, (int) Math.ceil(bounds.width * scale));
        int height = Math.max(1, (int) Math.ceil(bounds.height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
        BrushSpec result = copyOf(brush, out.toByteArray());
        result.transform = Matrix2.mapRect(new Bounds(0, 0, width, height), bounds);
        result.resolved = true;
        return result;
    }

    private static BrushSpec copyOf(BrushSpec brush, byte[] data) {
        BrushSpec copy = new BrushSpec(data, brush.mode);
        copy.hasImage = brush.hasImage;
        copy.colors = brush.colors;
        copy.transparency = brush.transparency;
        copy.attributes = brush.attributes;
        copy.opacity = brush.opacity;
        copy.wrapMode = brush.wrapMode;
        return copy;
    }
}

package app.document;

import android.content.Context;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.CanvasRenderer;
import app.render.Color2;
import app.render.GraphicsUtils;

/**
 * A shape effect drawn as a picture (ImageRasterizer): the drawing, or part of it, is rasterised,
 * worked on as pixels and put back as an image. Subclasses say how in transformImage; this base
 * holds the options and does the rasterising and measuring they share.
 */
public abstract class RasterEffect {
    public RasterOptions options;

    public RasterEffect(RasterOptions options) {
        this.options = options;
    }

    /** The drawing with the effect applied. */
    public abstract Builder transformImage(Builder builder);

    /** A length in points as whole pixels at 96 dpi. */
    public static int toPixels(double points) {
        return GraphicsUtils.pointsToPixels(points, 96.0);
    }

    /** Measures what a drawing covers, strokes included. */
    public BoundsCalculator getMeasurer() {
        return new BoundsCalculator(true, false);
    }

    /**
     * The drawing rendered over its own bounds at dpi onto the background, as PNG bytes; null when
     * it covers no pixels. The drawing is copied first, so the caller's stays as it is.
     */
    public byte[] rasterize(Builder drawing, float dpi, Color2 background) {
        Builder copy = (Builder) drawing.copy();
        Bounds bounds = getMeasurer().measure(copy);
        if (bounds.isEmpty()) {
            return null;
        }
        CanvasRenderer renderer = new CanvasRenderer((Context) null);
        try {
            return GraphicsUtils.renderToBytes(copy, bounds, dpi, background, renderer);
        } finally {
            renderer.close();
        }
    }

    /** The drawing at 96 dpi on a transparent background: its coverage, as alpha. */
    public byte[] rasterizeAlpha(Builder drawing) {
        return rasterize(drawing, 96.0f, new Color2(0));
    }
}

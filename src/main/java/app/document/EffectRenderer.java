package app.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.CanvasRenderer;
import java.io.ByteArrayOutputStream;

/**
 * Applies one shape effect (reflection, blur ...) to a drawing and returns the drawing the effect
 * adds, or null where it draws nothing.
 */
public abstract class EffectRenderer {
    protected final EffectRenderContext context;

    protected EffectRenderer(EffectRenderContext context) {
        this.context = context;
    }

    public final EffectRenderContext getContext() {
        return context;
    }

    public abstract Builder applyEffect(Builder drawing);

    /** An effect radius in EMU as a length on the scaled drawing: 12700 EMU a point, times the scale. */
    protected final double convertRadius(double emu) {
        return emu / 12700.0d * context.scaleFactor;
    }

    /** Measures the area an effect's drawing covers, strokes included. */
    protected final BoundsCalculator getBoundsCalculator() {
        return new BoundsCalculator(true, false);
    }

    /**
     * The drawing rasterised over its bounds at scaleFactor pixels a point (so a blurred copy's
     * pixel size divided by the scale is its size on the drawing), as PNG bytes.
     */
    protected final byte[] renderSource(Builder drawing) {
        Bounds bounds = context.getBounds(drawing);
        float scale = context.scaleFactor;
        int width = Math.max(1, (int) Math.ceil(bounds.width * scale));
        int height = Math.max(1, (int) Math.ceil(bounds.height * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            // CanvasRenderer draws points at 96 dpi (4/3 a point); this undoes that and moves the
            // bounds' corner to the bitmap's origin.
            canvas.scale(0.75f * scale, 0.75f * scale);
            canvas.translate(-bounds.x * 4.0f / 3.0f, -bounds.y * 4.0f / 3.0f);
            CanvasRenderer renderer = new CanvasRenderer(context.getRenderOptions());
            try {
                renderer.renderTree(drawing, canvas);
            } finally {
                renderer.close();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } finally {
            bitmap.recycle();
        }
    }
}

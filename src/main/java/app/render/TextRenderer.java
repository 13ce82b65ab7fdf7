package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws text runs on a canvas. scale and inverseScale are set by the caller when small text is
 * drawn on a scaled-down canvas.
 */
public class TextRenderer {
    public final Object source;
    public final WarningSink messageSink;
    public float scale = 1f;
    public float inverseScale = 1f;

    public TextRenderer(Object source, WarningSink messageSink) {
        this.source = source;
        this.messageSink = messageSink;
    }

    /**
     * The origin to draw the run's text from, packed (x in the low 32 bits): the left edge of
     * its box on its baseline.
     */
    public static long measureText(TextRun run, Paint paint) {
        float x = run.getX();
        float baseline = Float.intBitsToFloat((int) (run.origin >>> 32));
        return ((long) Float.floatToRawIntBits(baseline) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }

    /** Draws the run with its effects: each effect copy first, then the text itself. */
    public final void drawGlyphs(Canvas canvas, TextRun run, Paint paint) {
        long origin = measureText(run, paint);
        float x = Float.intBitsToFloat((int) origin) * inverseScale;
        float y = Float.intBitsToFloat((int) (origin >>> 32)) * inverseScale;
        if (run.effects != null) {
            int color = paint.getColor();
            for (app.TextEffect effect : run.effects) {
                if (effect == null) {
                    continue;
                }
                paint.setColor(effect.color);
                RenderContext.drawText(canvas, paint, run, x + effect.offsetX * inverseScale, y + effect.offsetY * inverseScale);
            }
            paint.setColor(color);
        }
        RenderContext.drawText(canvas, paint, run, x, y);
    }
}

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

    /**
     * Draws the run glyph cluster by glyph cluster: each cluster's characters at the pen position,
     * which then moves on by the cluster's advance.
     */
    public final void drawGlyphs(Canvas canvas, TextRun run, Paint paint) {
        long origin = measureText(run, paint);
        float x = Float.intBitsToFloat((int) origin) * inverseScale;
        float y = Float.intBitsToFloat((int) (origin >>> 32)) * inverseScale;
        Element2 face = run.font.typeface;
        for (app.document.GlyphCluster cluster : run.effects) {
            String text = app.document.GlyphCluster.join(new app.document.GlyphCluster[] {cluster});
            canvas.drawText(text, x, y, paint);
            x += (face != null ? cluster.advance(face.unitsPerEm, run.font.size) : paint.measureText(text) / inverseScale) * inverseScale;
        }
    }
}

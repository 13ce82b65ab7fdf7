package app.render;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

/** An Android paint set up for a pen's stroke; dispose drops its path effect and shader. */
public class StrokePaint {
    public Paint paint;

    public StrokePaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * A stroke paint for the pen: its width (at least a hairline), its colour when it strokes with
     * a solid brush, its cap, and its dashes scaled by the width. forceRaster turns off
     * anti-aliasing, as a raster target draws hard pixels.
     */
    public static StrokePaint create(ImagePaint pen, Matrix matrix, boolean forceRaster) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(!forceRaster);
        paint.setStrokeWidth(Math.max(pen.strokeWidth, 0f));
        if (pen.brush instanceof TokenReader) {
            paint.setColor(((TokenReader) pen.brush).color.toArgb());
        }
        // The cap kind counts as Paint.Cap does: 0 butt, 1 round, 2 square.
        switch (DashPattern.lineCapKind(pen)) {
            case 1:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            default:
                paint.setStrokeCap(Paint.Cap.BUTT);
        }
        if (pen.dashStyle != 0) {
            float[] dashes = DashPattern.dashArray(pen, false);
            if (dashes.length >= 2) {
                float[] even = dashes.length % 2 == 0 ? dashes : java.util.Arrays.copyOf(dashes, dashes.length * 2);
                if (even != dashes) {
                    System.arraycopy(dashes, 0, even, dashes.length, dashes.length);
                }
                paint.setPathEffect(new DashPathEffect(even, 0f));
            }
        }
        return new StrokePaint(paint);
    }

    public final void dispose() {
        if (paint != null) {
            paint.setPathEffect(null);
            paint.setShader(null);
        }
    }
}

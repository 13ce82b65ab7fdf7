package app.render;

import android.graphics.Paint;

/** An Android paint set up for a stroke; dispose drops its path effect and shader. */
public class StrokePaint {
    public Paint paint;

    public StrokePaint(Paint paint) {
        this.paint = paint;
    }

    public final void dispose() {
        if (paint != null) {
            paint.setPathEffect(null);
            paint.setShader(null);
        }
    }
}

package app.render;

import android.graphics.Paint;
import android.graphics.Shader;

/** An Android paint made for a fill, with the shader it owns. */
public class PaintHandle {
    public Paint paint;
    public Shader shader;

    public PaintHandle(Paint paint) {
        this.paint = paint;
        this.shader = paint.getShader();
    }

    /** Detaches the shader so the paint no longer holds the pattern. */
    public final void dispose() {
        if (paint != null) {
            paint.setShader(null);
        }
        shader = null;
    }
}

package app.render;

import android.graphics.Canvas;

/**
 * A canvas that draws into a BitmapImage's pixels (a renderer draws a drawing into it, and the
 * image then holds the result).
 */
public final class BitmapGraphics {
    private final Canvas canvas;

    public BitmapGraphics(BitmapImage image) {
        this.canvas = new Canvas(image.bitmap);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /** Detaches the canvas from the image; what was drawn stays in the image. */
    public void dispose() {
        canvas.setBitmap(null);
    }
}

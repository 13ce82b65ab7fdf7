package app.render;

import android.graphics.Bitmap;

/**
 * The pixels of a bitmap image seen as a pixel buffer.
 */
public final class BitmapSurface extends PixelBuffer {
    public BitmapSurface(Bitmap bitmap) {
        super(bitmap);
    }
}

package app.render;

import android.graphics.Bitmap;

/** The pixels of a whole bitmap image, as BitmapImage.getPixels hands them out. */
public class Region2 extends PixelBuffer {
    public Region2(Bitmap bitmap) {
        super(bitmap);
    }
}

package app.render;

import android.graphics.Bitmap;
import java.util.ArrayList;

/** Bitmaps and other resources made while rendering, released together at the end. */
public class RenderState {
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public final Bitmap track(Bitmap bitmap) {
        bitmaps.add(bitmap);
        return bitmap;
    }

    public final void release() {
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }
}

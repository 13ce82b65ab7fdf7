package app.render;

import android.graphics.Bitmap;

/**
 * An image held as an Android bitmap, with the file format it came from and its page box
 * (size and resolution). boxPending is true while the page box still has to be worked out
 * from the bitmap.
 */
public abstract class ImageBase implements AutoCloseable {
    public Bitmap bitmap;
    public int format;
    public PageBox pageBox;
    public boolean boxPending;

    /** Takes the page box and format of a decoded image; a null box is worked out later. */
    public final void applyPageBox(PageBox box, int fileFormat) {
        this.pageBox = box;
        this.format = fileFormat;
        this.boxPending = box == null;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** Horizontal resolution; 96 without a page box. */
    public float getXDpi() {
        return pageBox == null ? 96.0f : (float) pageBox.xDpi;
    }

    public float getYDpi() {
        return pageBox == null ? 96.0f : (float) pageBox.yDpi;
    }

    /** Frees the pixels; the image is unusable afterwards. */
    public void dispose() {
        Bitmap b = bitmap;
        bitmap = null;
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    public final void release() {
        dispose();
    }

    @Override
    public void close() {
        dispose();
    }
}

package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An encoded image placed at a packed position with a packed size.
 */
public class Element extends CanvasNode {
    public final long position;
    public final long size;
    public final byte[] imageData;
    /** The format code of imageData (see ByteUtil). */
    public final int imageFormat;

    public Element(long position, long size, byte[] imageData) {
        this(position, size, imageData, ByteUtil.detectFormat(imageData));
    }

    public Element(long position, long size, byte[] imageData, int imageFormat) {
        this.position = position;
        this.size = size;
        this.imageData = imageData;
        this.imageFormat = imageFormat;
    }

    /** The area the image covers. */
    public Bounds getPoints() {
        return new Bounds(position, size);
    }

    @Override
    public Bounds getBounds() {
        return getPoints();
    }

    /**
     * Whether the element is drawn at all: an element without data or with an empty area under
     * the transform gives null, otherwise the element itself.
     */
    public Element apply(RenderVisitor visitor, Renderer renderer, Matrix2 matrix) {
        if (imageData == null || imageData.length == 0) {
            return null;
        }
        Bounds area = matrix == null ? getPoints() : matrix.transformBounds(getPoints());
        return area.width == 0 || area.height == 0 ? null : this;
    }

    /** Decodes the image and draws it stretched over its area. */
    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (bitmap == null) {
            throw new ImageDecodeException("Image data could not be decoded.");
        }
        Bounds b = getBounds();
        canvas.drawBitmap(bitmap, null, new RectF(b.x, b.y, b.right(), b.bottom()), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}

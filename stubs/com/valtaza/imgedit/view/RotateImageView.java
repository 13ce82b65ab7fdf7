// Stand-in for the image editing library's rotate panel (com.valtaza.imgedit, not served): shows the
// picture turned by the angle in g, shrunk so the turned picture fits the view.
package com.valtaza.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateImageView extends View {

    /** The angle in degrees, clockwise; set it, then invalidate. */
    public int g;
    private Bitmap bitmap;
    private final RectF shownRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the picture and where it is shown unturned; the angle goes back to 0. */
    public void a(Bitmap bitmap, RectF shownRect) {
        this.bitmap = bitmap;
        this.shownRect.set(shownRect);
        g = 0;
        invalidate();
    }

    public float getRotateAngle() {
        return g;
    }

    /** The box, in the picture's pixels, that holds the whole picture turned by the angle. */
    public RectF getImageNewRect() {
        if (bitmap == null) {
            return new RectF();
        }
        double rad = Math.toRadians(g);
        double cos = Math.abs(Math.cos(rad));
        double sin = Math.abs(Math.sin(rad));
        float w = (float) (bitmap.getWidth() * cos + bitmap.getHeight() * sin);
        float h = (float) (bitmap.getWidth() * sin + bitmap.getHeight() * cos);
        return new RectF(0, 0, Math.round(w), Math.round(h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF turned = getImageNewRect();
        float scale = Math.min(getWidth() / turned.width(), getHeight() / turned.height());
        float cx = shownRect.isEmpty() ? getWidth() / 2f : shownRect.centerX();
        float cy = shownRect.isEmpty() ? getHeight() / 2f : shownRect.centerY();
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(g);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }
}

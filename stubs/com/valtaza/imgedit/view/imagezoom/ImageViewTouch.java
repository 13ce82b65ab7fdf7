// Stand-in for the image editing library's zoomable image view (com.valtaza.imgedit, not served):
// an ImageView drawn through a matrix, the picture fitted to the view and, when scaling is on,
// zoomed by a pinch or by n(scale, duration).
package com.valtaza.imgedit.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import core.media.edit.view.touch.base.DisplayType;

public class ImageViewTouch extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private Bitmap bitmap;
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
    private boolean scaleEnabled = true;
    /** Fits the bitmap to the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The zoom on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        suppMatrix.reset();
        updateBaseMatrix();
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateBaseMatrix();
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Maps bitmap pixels to the view: the fit, then the zoom. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return new Matrix(displayMatrix);
    }

    /** Where the bitmap is drawn in the view; empty when there is none. */
    public RectF getBitmapRect() {
        if (bitmap == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /** The zoom on top of the fit; 1 is no zoom. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return MIN_SCALE;
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    /** Zooms to the scale around the view's centre; the duration (ms) is not animated here. */
    public void n(float scale, float durationMs) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoomTo(float scale, float px, float py) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, px, py);
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled || bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        return true;
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap != null && vw > 0 && vh > 0 && displayType == DisplayType.FIT_TO_SCREEN) {
            float scale = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(getPaddingLeft() + (vw - bitmap.getWidth() * scale) / 2f,
                    getPaddingTop() + (vh - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }
}

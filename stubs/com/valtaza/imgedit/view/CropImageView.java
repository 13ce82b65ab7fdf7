// Stand-in for the image editing library's crop frame (com.valtaza.imgedit, not served): a frame
// drawn over the picture, kept inside the rectangle first set, that a finger drags by a corner or
// moves whole.
package com.valtaza.imgedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int NONE = -1, MOVE = 4;

    private final RectF cropRect = new RectF();
    private final RectF bounds = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private final float minSize;
    private int dragging = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 20 * density;
        shadePaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Sets the frame; it can later be dragged anywhere inside this rectangle. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        bounds.set(rect);
        invalidate();
    }

    /** The frame in this view's coordinates (a copy). */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = hit(x, y);
                lastX = x;
                lastY = y;
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE) {
                    return false;
                }
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
            default:
                return true;
        }
    }

    /** Corner 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, MOVE inside, else NONE. */
    private int hit(float x, float y) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        if (dragging == MOVE) {
            dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, dx));
            dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if (dragging == 0 || dragging == 3) {
            cropRect.left = Math.max(bounds.left, Math.min(cropRect.right - minSize, cropRect.left + dx));
        } else {
            cropRect.right = Math.min(bounds.right, Math.max(cropRect.left + minSize, cropRect.right + dx));
        }
        if (dragging == 0 || dragging == 1) {
            cropRect.top = Math.max(bounds.top, Math.min(cropRect.bottom - minSize, cropRect.top + dy));
        } else {
            cropRect.bottom = Math.min(bounds.bottom, Math.max(cropRect.top + minSize, cropRect.bottom + dy));
        }
    }
}

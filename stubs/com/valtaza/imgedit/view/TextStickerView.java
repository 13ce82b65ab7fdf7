// Stand-in for the image editing library's text sticker (com.valtaza.imgedit, not served): one line
// of text drawn over the picture, centred at first and moved by a finger, with a dashed help box
// around it while the box is shown.
package com.valtaza.imgedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class TextStickerView extends View {

    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showHelpBox = true;
    /** The text's centre relative to the view's centre. */
    private float offsetX, offsetY;
    private float lastX, lastY;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2f);
        boxPaint.setColor(0xFFFFFFFF);
        boxPaint.setPathEffect(new DashPathEffect(new float[]{10f, 6f}, 0));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        offsetX = 0;
        offsetY = 0;
        showHelpBox = true;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setShowHelpBox(boolean show) {
        showHelpBox = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.isEmpty()) {
            return;
        }
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float cx = getWidth() / 2f + offsetX;
        float cy = getHeight() / 2f + offsetY;
        float baseline = cy - textBounds.exactCenterY();
        canvas.drawText(text, cx, baseline, textPaint);
        if (showHelpBox) {
            float pad = 8f;
            RectF box = new RectF(cx - textBounds.width() / 2f - pad, cy - textBounds.height() / 2f - pad,
                    cx + textBounds.width() / 2f + pad, cy + textBounds.height() / 2f + pad);
            canvas.drawRect(box, boxPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || text.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

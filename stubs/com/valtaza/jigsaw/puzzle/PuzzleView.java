// Stand-in for the jigsaw library's puzzle view (com.valtaza.jigsaw, not served): draws one picture
// in each area of its layout, each scaled to fill its area's box and cut to the area's shape.
package com.valtaza.jigsaw.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    private static final int EMPTY_COLOR = Color.parseColor("#E0E0E0");
    private static final int LINE_COLOR = Color.WHITE;

    private PuzzleLayout puzzleLayout;
    private final List<Bitmap> pieces = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(EMPTY_COLOR);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the layout with no pictures in it. */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /** Puts the pictures into the next free areas, in order; pictures beyond the areas are left out. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (puzzleLayout == null || pieces.size() >= puzzleLayout.getAreaCount()) {
                break;
            }
            pieces.add(bitmap);
        }
        invalidate();
    }

    public int getPieceCount() {
        return pieces.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        List<PuzzleLayout.Area> areas = puzzleLayout.getAreas();
        for (int i = 0; i < areas.size(); i++) {
            PuzzleLayout.Area area = areas.get(i);
            Path path = area.toPath(left, top, width, height);
            Bitmap piece = i < pieces.size() ? pieces.get(i) : null;
            if (piece == null || piece.isRecycled()) {
                canvas.drawPath(path, fillPaint);
            } else {
                canvas.save();
                canvas.clipPath(path);
                canvas.drawBitmap(piece, centerCrop(piece, area.bounds(left, top, width, height)),
                        area.bounds(left, top, width, height), bitmapPaint);
                canvas.restore();
            }
            canvas.drawPath(path, linePaint);
        }
    }

    /** The part of the bitmap with the box's aspect, taken from its centre. */
    private static Rect centerCrop(Bitmap bitmap, RectF box) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float scale = Math.max(box.width() / bw, box.height() / bh);
        float w = box.width() / scale;
        float h = box.height() / scale;
        int l = Math.round((bw - w) / 2f);
        int t = Math.round((bh - h) / 2f);
        return new Rect(l, t, l + Math.round(w), t + Math.round(h));
    }
}

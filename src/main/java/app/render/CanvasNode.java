package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A leaf of the drawing tree that draws itself on an Android canvas. getFlags bit 1 (NATIVE)
 * asks for renderNative instead of the canvas drawing.
 */
public abstract class CanvasNode extends Visitable {
    public static final int NATIVE = ByteUtil.NATIVE_FLAG;

    public abstract Bounds getBounds();

    public int getFlags() {
        return 0;
    }

    /** Draws the node on the canvas, in the canvas's current transform. */
    public abstract void draw(Canvas canvas);

    /** Draws the node through the next stage of the visitor chain. */
    public void renderNative(Visitor4 next, SurfaceState surface, Matrix2 matrix) {
        next.visitNode(this);
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitNode(this);
    }

    /** A stand-in covering the same area: a grey frame with a cross, drawn when a node fails. */
    public static CanvasNode errorPlaceholder(final CanvasNode failed) {
        final Bounds bounds = failed.getBounds();
        return new CanvasNode() {
            @Override
            public Bounds getBounds() {
                return bounds;
            }

            @Override
            public void draw(Canvas canvas) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFF808080);
                canvas.drawRect(bounds.x, bounds.y, bounds.right(), bounds.bottom(), paint);
                canvas.drawLine(bounds.x, bounds.y, bounds.right(), bounds.bottom(), paint);
                canvas.drawLine(bounds.right(), bounds.y, bounds.x, bounds.bottom(), paint);
            }
        };
    }
}

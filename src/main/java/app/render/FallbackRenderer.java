package app.render;

import android.graphics.Canvas;

/**
 * Draws canvas nodes with the Android canvas when they are not rendered natively.
 */
public final class FallbackRenderer {
    /** Whether a node that fails is replaced by a placeholder frame. */
    public final boolean drawErrorPlaceholders;
    /** What the rendered nodes come from. */
    public final Object source;

    public FallbackRenderer(boolean drawErrorPlaceholders, Object source) {
        this.drawErrorPlaceholders = drawErrorPlaceholders;
        this.source = source;
    }

    public void draw(Canvas canvas, CanvasNode node) {
        node.draw(canvas);
    }
}

package app.document;

import app.render.ThousandthsRect;

/**
 * The area a floating object keeps text out of, in layout units. clipped is set when the area was
 * cut to the bounds it may occupy.
 */
public final class SpanRange3 {
    public ThousandthsRect rect;
    public boolean clipped;

    public SpanRange3(ThousandthsRect rect) {
        this.rect = rect;
    }

    public SpanRange3(int x, int y, int width, int height) {
        this(new ThousandthsRect(x, y, width, height));
    }

    public final int getRight() {
        return rect.x + rect.width;
    }

    public final int getBottom() {
        return rect.y + rect.height;
    }

    /**
     * A range grown by the given amount on each side; the clipped mark carries over.
     */
    public final SpanRange3 inflate(int left, int top, int right, int bottom) {
        SpanRange3 result = new SpanRange3(rect.x - left, rect.y - top, rect.width + left + right, rect.height + top + bottom);
        result.clipped = clipped;
        return result;
    }

    /**
     * True when the two areas share some of their inside; touching edges do not count.
     */
    public final boolean intersects(ThousandthsRect other) {
        return other.x < getRight() && rect.x < other.x + other.width
                && other.y < getBottom() && rect.y < other.y + other.height;
    }
}

package app.render;

/** An integer rectangle, such as a pixel area or a box in thousandths of a unit. */
public class ThousandthsRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public ThousandthsRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final boolean isAtOrigin() {
        return x == 0 && y == 0;
    }

    public final boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    /** The overlap of two rectangles; an empty rectangle at the origin when they do not meet. */
    public static ThousandthsRect intersect(ThousandthsRect a, ThousandthsRect b) {
        int left = Math.max(a.x, b.x);
        int top = Math.max(a.y, b.y);
        int right = Math.min(a.x + a.width, b.x + b.width);
        int bottom = Math.min(a.y + a.height, b.y + b.height);
        if (right <= left || bottom <= top) {
            return new ThousandthsRect(0, 0, 0, 0);
        }
        return new ThousandthsRect(left, top, right - left, bottom - top);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ThousandthsRect)) {
            return false;
        }
        ThousandthsRect r = (ThousandthsRect) obj;
        return x == r.x && y == r.y && width == r.width && height == r.height;
    }

    @Override
    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }
}

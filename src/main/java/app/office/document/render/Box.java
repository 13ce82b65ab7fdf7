package app.office.document.render;

/**
 * A shape's box: its left and top edges and its size.
 */
public final class Box {
    public float left;
    public float top;
    public float width;
    public float height;

    public Box(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final float right() {
        return left + width;
    }

    public final float bottom() {
        return top + height;
    }
}

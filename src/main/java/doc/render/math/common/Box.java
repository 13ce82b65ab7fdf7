package doc.render.math.common;

/**
 * A rectangle of a laid out glyph or run: its origin and size.
 */
public final class Box {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public Box(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

package app.document;

/**
 * An item that a snake layout places: its unscaled size, the space left after it, whether it is
 * drawn, and whether a line may break before it. The layout sets scale before measuring and
 * position (x and y packed as float bits, x in the low word) when placing it.
 */
public class SnakePoint {
    public float width;
    public float height;
    public float spacing;
    public boolean visible = true;
    public boolean wrapBefore;
    public float scale = 1.0f;
    public long position;

    public final float getWidth() {
        return width * scale;
    }

    public final float getHeight() {
        return height * scale;
    }

    /**
     * How far the next item starts from this one's start: its width and the space after it.
     */
    public final float getAdvance() {
        return (width + spacing) * scale;
    }

    public final boolean isVisible() {
        return visible;
    }
}

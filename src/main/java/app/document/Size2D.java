package app.document;

/**
 * A width and a height in points.
 */
public final class Size2D {
    public final float width;
    public final float height;

    public Size2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}

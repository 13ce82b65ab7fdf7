package app.render;

/** A page being rendered: its index and size in points. */
public class PageInfo {
    public int index;
    public float width;
    public float height;

    public PageInfo(int index, float width, float height) {
        this.index = index;
        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }
}

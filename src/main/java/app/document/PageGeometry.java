package app.document;

/**
 * The width and height of the document's pages.
 */
public final class PageGeometry {
    public final double width;
    public final double height;

    public PageGeometry(double width, double height) {
        this.width = width;
        this.height = height;
    }
}

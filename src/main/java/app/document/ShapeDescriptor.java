package app.document;

/**
 * What a shape renderer draws: the shape and the packed size to draw it at. PdfPageRenderer.
 * renderPageBackground makes one for the page background with the tile size and hands it to
 * ShapeRenderer.render.
 */
public class ShapeDescriptor {
    public final ShapeNode shape;
    public long size;

    public ShapeDescriptor(ShapeNode shape) {
        this.shape = shape;
    }
}

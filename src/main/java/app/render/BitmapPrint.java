package app.render;

/**
 * One image (a render tree) printed on a page of its own size for a vector device: ImageExporter's
 * format 44 sizes it from the export bounds, gives it the image and draws it on RenderPipeline's device.
 * draw plays it as a Drawing does: the page, then the image's groups, paths and text runs in order.
 */
public final class BitmapPrint {
    public final float width;
    public final float height;
    public Visitable image;

    public BitmapPrint(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setImage(Visitable image) {
        this.image = image;
    }

    /** Draws the page and the image on device and finishes it. */
    public void draw(RenderDevice device) {
        Drawing drawing = new Drawing(width, height);
        if (image != null) {
            drawing.add(image);
        }
        drawing.render(device);
    }
}

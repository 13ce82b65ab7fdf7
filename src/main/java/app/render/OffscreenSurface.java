package app.render;

/**
 * A raster copy of a page, for raster operations that combine an image with what is already
 * drawn under it. transform maps page units to the bitmap's pixels; view maps logical units to
 * page units as the mapping stood when the surface was made; canvas collects what is drawn
 * afterwards until it is rendered onto the bitmap.
 */
public final class OffscreenSurface {
    public final BitmapImage bitmap;
    public final Matrix2 transform;
    public final View view;
    public final CanvasRenderer renderer;
    public final RenderContext options;
    public final RecordRenderer.Page canvas;

    /** A surface over the frame at the resolution (dots per inch; page units are 96 to the inch). */
    public OffscreenSurface(Bounds frame, EmfClip clip, MappingState mapping, float resolution) {
        float scale = resolution / 96f;
        int width = Math.max(1, (int) Math.ceil(frame.width * scale));
        int height = Math.max(1, (int) Math.ceil(frame.height * scale));
        this.bitmap = new BitmapImage(width, height, resolution, resolution);
        this.transform = new Matrix2();
        this.transform.scale(scale, scale);
        this.transform.translate(-frame.x, -frame.y);
        this.view = new View(mapping.deviceTransform(96f));
        this.renderer = new CanvasRenderer((android.content.Context) null);
        this.options = new RenderContext(this.bitmap);
        // The whole frame is captured whatever the clip; the clip bounds only what is drawn.
        this.canvas = new RecordRenderer.Page(MappingState.pack(width, height));
    }

    /** The transform from logical units to page units. */
    public static final class View {
        private final Matrix2 matrix;

        public View(Matrix2 matrix) {
            this.matrix = matrix;
        }

        public Matrix2 matrix() {
            return matrix;
        }
    }
}

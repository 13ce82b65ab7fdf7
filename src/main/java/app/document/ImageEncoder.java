package app.document;

/**
 * Turns an exported image's bytes into what the output refers to it by (a data URI, a file
 * name), for the render context and export options it was made with.
 */
public abstract class ImageEncoder {
    public final RenderContext context;
    public final ExportOptions options;

    protected ImageEncoder(RenderContext context, ExportOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The reference to the first size bytes of data, an image of the given type. */
    public abstract String encode(byte[] data, int size, int type, boolean isGrayscale);
}

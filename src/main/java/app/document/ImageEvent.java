package app.document;

/** What an image listener hears of an exported image: where, whether grey, and its extension. */
public final class ImageEvent {
    public final RenderContext context;
    public final boolean isGrayscale;
    public final String extension;

    public ImageEvent(RenderContext context, boolean isGrayscale, String extension) {
        this.context = context;
        this.isGrayscale = isGrayscale;
        this.extension = extension;
    }
}

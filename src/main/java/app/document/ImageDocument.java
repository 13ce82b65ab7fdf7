package app.document;

/**
 * The options of an image save (ImageSaver, save formats 100..105): the image settings, the pages
 * to render (pageSet) and, for a TIFF of several pages, the compression (0 none, 1 PackBits) and the
 * colour depth in bits a pixel (1, 8, 24 or 32) that the pages are written with.
 */
public class ImageDocument extends ImageSettings {
    /** The pages to render; set by whoever asks for the save. */
    public SeriesHolder pageSet;
    public byte colorDepth = 24;

    public ImageDocument(int format) {
        super(format);
    }

    public int getResolution() {
        return resolution;
    }

    /** Renders the pages to come in the depth they are written with (24 bits: RGB, else ARGB). */
    public void prepare() {
        pixelFormat = colorDepth == 24 ? 137224 : 2498570;
    }
}

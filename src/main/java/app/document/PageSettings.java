package app.document;

/**
 * Options for loading an HTML page into a document (load format 50, also used for the HTML and MHTML
 * parts of altChunk): the general load options of ContentHandler plus the HTML reader's own, the
 * resolution in dots per inch that pixel lengths are converted at, the scale applied to the page,
 * whether the markup is read strictly, whether noscript content is skipped and whether SVG is kept
 * as vectors (HtmlTreeBuilder.loadOptions). Made from other load options, it keeps their format, file
 * name, callbacks and resource loader.
 */
public class PageSettings extends ContentHandler {
    public boolean enabled;
    public int dpi = 96;
    public float scale = 1.0f;
    public boolean strict;
    /** Whether noscript elements are left out of the import. */
    public boolean ignoreNoscript;
    /** Whether SVG images are imported as vector drawings rather than pictures. */
    public boolean svgAsVector;

    public PageSettings() {
    }

    public PageSettings(ContentHandler other) {
        super(other);
    }

    /**
     * The format markdown export writes pictures in (ConverterOptions.imageFormat), a ByteUtil
     * format number; 0, the default and the project's own choice, keeps each picture's own format.
     */
    public int imageFormat;
    /** The folder markdown export writes its image files to (ImageConverter); null for the current folder. */
    public String basePath;
    /** Whether markdown export writes image urls as they are instead of encoding them (ImageRenderer). */
    public boolean keepRawUrls;
}

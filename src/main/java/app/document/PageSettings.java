package app.document;

/**
 * Options for loading an HTML page into a document (load format 50, also used for the HTML and MHTML
 * parts of altChunk): the general load options of ContentHandler plus the HTML reader's own, the
 * resolution in dots per inch that pixel lengths are converted at, the scale applied to the page, and
 * whether the markup is read strictly. Made from other load options, it keeps their format, file
 * name, callbacks and resource loader.
 */
public class PageSettings extends ContentHandler {
    public boolean enabled;
    public int dpi = 96;
    public float scale = 1.0f;
    public boolean strict;

    public PageSettings() {
    }

    public PageSettings(ContentHandler other) {
        super(other);
    }
}

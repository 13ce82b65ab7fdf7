package app.document;

/**
 * The outcome of converting a node to an image: the address the image was saved under.
 */
public final class ConversionResult {
    public final String url;

    public ConversionResult(String url) {
        this.url = url;
    }
}

package app.document;

/**
 * A url(...) term; the URL as written.
 */
public final class CssUrl extends CssKeyword {
    public final String url;

    public CssUrl(String url) {
        super(URL, url);
        this.url = url;
    }
}

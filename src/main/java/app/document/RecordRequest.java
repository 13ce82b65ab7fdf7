package app.document;

/**
 * A request for an external resource: the reference as the document wrote it (href) and the URL
 * it resolves to, which a resolver may rewrite, or it may hand back the resource's bytes in data.
 */
public class RecordRequest {
    /** The URL the resource is loaded from. */
    public String url;
    /** The reference as written in the document, such as a relative path or a record key. */
    public final String href;
    /** How the resource is used; the loader's mode, and nonzero where a failure is to be reported. */
    public final int errorMode;
    /** The resource's bytes, when a resolver supplies them. */
    public byte[] data;

    public RecordRequest(String url, String href, int errorMode) {
        this.url = url;
        this.href = href;
        this.errorMode = errorMode;
    }
}

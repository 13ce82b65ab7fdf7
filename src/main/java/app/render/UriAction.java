/*
 * A PDF URI action: the constructor rejects null and stores the normalized URI, which write emits
 * as a /URI byte string and skips when empty.
 */
package app.render;

public final class UriAction extends PdfAction {
    public String uri;

    public UriAction(String uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        this.uri = UriUtils.normalize(uri);
    }

    @Override
    public final void write(PdfWriter2 writer) {
        writer.writeOptionalBytes("/URI", this.uri);
    }

    @Override
    public final String getType() {
        return "URI";
    }
}

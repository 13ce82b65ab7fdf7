package app.render;

/** The extensions of a certificate: a sequence of (id, critical, value) entries. */
public class PayloadHeader {
    public final Sequence extensions;

    public PayloadHeader(Sequence extensions) {
        this.extensions = extensions;
    }
}

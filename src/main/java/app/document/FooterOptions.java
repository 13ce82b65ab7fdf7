package app.document;

/**
 * The footer options of a document's settings (DocumentOptions.footerOptions), copied with them.
 */
public final class FooterOptions implements Cloneable {

    /** A field-wise copy, independent of this one. */
    public final FooterOptions copy() {
        try {
            return (FooterOptions) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

package app.render;

/**
 * Writes a document as an XML package (XmlPartWriter, save format 42): the package is made
 * with the save's options, each rendered page is written into its body (getContent), and
 * XmlPartWriter.finish closes the body and copies the other parts out.
 */
public final class XmlPackageWriter {
    public final RenderOptions options;
    public final DocumentPackage documentPackage;

    public XmlPackageWriter(InputSource stream, RenderOptions options) {
        this.options = options;
        this.documentPackage = new DocumentPackage(stream, options);
    }

    /** The body the pages are written into. */
    public DocumentPackage.Body getContent() {
        return this.documentPackage.body;
    }
}

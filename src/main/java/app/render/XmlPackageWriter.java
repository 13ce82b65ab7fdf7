package app.render;

/**
 * Writes a document as an XPS package (XmlPartWriter, save format 42; DocumentPackage gives the
 * layout): the package is made with the save's options, each rendered page is written into its
 * body as a FixedPage (getContent), and XmlPartWriter.finish completes the body and copies the
 * parts into the package's zip.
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

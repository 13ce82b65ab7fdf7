package app.document;

/**
 * Writes an EPUB's META-INF/container.xml, which points the reader at the package file
 * OEBPS/baseName.opf.
 */
public final class ContainerWriter extends EpubDocumentWriter {
    public String baseName;

    public ContainerWriter(String baseName, ExportRequest request) {
        super("META-INF/container.xml", baseName, request);
        this.baseName = baseName;
    }
}

package app.render;

/**
 * The package a DOCX save writes its parts to, as DocxExportSession holds it (its output). The
 * parts themselves go through the package writer's part index, so DocxPackageWriter makes it with
 * no stream of its own; nothing reads it further yet.
 */
public final class PackageStream {
    /** The stream the package is written to; null when the part index writes the parts. */
    public final InputSource stream;

    public PackageStream(InputSource stream) {
        this.stream = stream;
    }
}

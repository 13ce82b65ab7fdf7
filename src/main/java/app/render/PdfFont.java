package app.render;

/** A font resource of a page, known there by its resource name (such as "F1"). */
public abstract class PdfFont extends PdfObject {
    public String resourceName;

    public PdfFont(PdfDocument document) {
        super(document);
    }
}

package app.render;

/** An external object drawn by name from content streams: an image or a form. */
public abstract class PdfXObject extends PdfStreamObject {
    public String resourceName;

    public PdfXObject(PdfDocument document) {
        super(document);
    }
}

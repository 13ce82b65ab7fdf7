package app.render;

/** The PDF being written: its settings and the page geometry destinations refer to. */
public class PdfDocument {
    public DocumentSettings settings;
    public Bounds pageGeometry;

    public PdfDocument(DocumentSettings settings) {
        this.settings = settings;
    }
}

package app.render;

/** Writes one SVG document: the document and the graphics that draw into it. */
public class SvgWriter {
    public final SvgContext document;
    private SvgGraphics graphics;

    public SvgWriter(SvgContext document) {
        this.document = document;
    }

    public final SvgGraphics getGraphics() {
        if (graphics == null) {
            graphics = new SvgGraphics(document);
        }
        return graphics;
    }
}

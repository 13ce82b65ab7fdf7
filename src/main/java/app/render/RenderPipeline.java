package app.render;

/**
 * Writes one drawing as an SVG document into a stream (ImageExporter, format 44): output.begin opens the
 * document and its svg root, getCanvas gives the device the drawing is played to (the first page it
 * begins sets the root's size), and output.end writes the document's definitions (fonts, paints, clip
 * paths, images) and closes it.
 */
public final class RenderPipeline {
    public static final String SVG_NAMESPACE = "http://www.w3.org/2000/svg";
    public static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";

    public final XmlWriter xml;
    public final SvgDocument document;
    public final Output output = new Output();
    private PageDevice canvas;

    public RenderPipeline(InputSource stream, RenderSpec spec, SvgDelegate delegate, CharsetInfo encoding) {
        this.xml = new XmlWriter(stream, encoding, false);
        this.document = new SvgDocument(xml, spec, delegate);
    }

    /** The device the drawing is played to. */
    public RenderDevice getCanvas() {
        if (canvas == null) {
            canvas = new PageDevice(document);
        }
        return canvas;
    }

    /** Opens and closes the SVG document around the drawing. */
    public final class Output {
        public void begin() {
            xml.writeStartDocument();
            xml.writeStartElement("svg");
            xml.writeRawAttribute("xmlns", SVG_NAMESPACE);
            xml.writeRawAttribute("xmlns:xlink", XLINK_NAMESPACE);
            xml.writeAttribute("version", "1.1");
        }

        public void end() {
            document.writeDocument();
            xml.close();
        }
    }

    /**
     * The SVG graphics of the document; the first page begun gives the root its width, height and
     * viewBox (in points) before anything is drawn.
     */
    private final class PageDevice extends RenderDevice {
        private final SvgGraphics graphics;
        private boolean sized;

        PageDevice(SvgDocument document) {
            super(document);
            this.graphics = new SvgGraphics(document);
        }

        @Override
        public void beginPage(PageInfo page) {
            if (!sized) {
                sized = true;
                String width = common.format.SvgFormat.formatNumber(page.getWidth(), true);
                String height = common.format.SvgFormat.formatNumber(page.getHeight(), true);
                xml.writeAttribute("width", width + "pt");
                xml.writeAttribute("height", height + "pt");
                xml.writeAttribute("viewBox", "0 0 " + width + " " + height);
            }
            graphics.beginPage(page);
        }

        @Override
        public void drawGroup(Builder group) {
            graphics.drawGroup(group);
        }

        @Override
        public void endGroup(Builder group) {
            graphics.endGroup(group);
        }

        @Override
        public void drawPath(PathNode path) {
            graphics.drawPath(path);
        }

        @Override
        public void drawText(TextRun text) {
            graphics.drawText(text);
        }

        @Override
        public void drawLink(LinkNode link) {
            graphics.drawLink(link);
        }

        @Override
        public void drawSymbol(SymbolNode symbol) {
            graphics.drawSymbol(symbol);
        }

        @Override
        public void drawBookmark(BookmarkNode bookmark) {
            graphics.drawBookmark(bookmark);
        }

        @Override
        public void drawShape(ShapeNode shape) {
            graphics.drawShape(shape);
        }

        @Override
        public void finish() {
            graphics.finish();
        }
    }
}

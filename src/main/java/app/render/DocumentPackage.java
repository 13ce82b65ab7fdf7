package app.render;

/**
 * An XML package being written (XmlPackageWriter, save format 42): its body, one XML document
 * in the output stream, and its other parts (PartStore). The body holds the document's pages in
 * order, each with what its render tree draws: groups (with their transforms), text with its
 * position, paths (as SVG path data, PathEncoder) and images. Images go into parts of their own
 * when a base path is given (referred to by name), else into the body as data URIs.
 * The element and attribute names are the project's own choice: no file of the tree names the
 * vocabulary of this format.
 */
public final class DocumentPackage {
    public final Body body;
    public final PartStore parts;
    private final RenderOptions options;
    private int imageCount;

    public DocumentPackage(InputSource stream, RenderOptions options) {
        this.options = options;
        this.parts = new PartStore(options.basePath, stream);
        this.body = new Body(new XmlWriter(stream, false));
    }

    /** The body: the root element opens before the first page and closes at finish. */
    public final class Body {
        public final XmlWriter xml;
        private boolean started;
        private boolean finished;
        private int pageCount;

        Body(XmlWriter xml) {
            this.xml = xml;
        }

        private void start() {
            if (!this.started) {
                this.started = true;
                this.xml.writeStartDocument();
                this.xml.startElement("document");
            }
        }

        /**
         * Writes one page: its size in points (the page's packed size, width in the low and height
         * in the high 32 bits as float bits) and its render tree.
         */
        public void writePage(RenderedPage page) {
            start();
            float width = Float.intBitsToFloat((int) page.pageNumber);
            float height = Float.intBitsToFloat((int) (page.pageNumber >>> 32));
            this.xml.startElement("page");
            this.xml.writeIntAttribute("number", ++this.pageCount);
            this.xml.writeAttribute("width", NumberFormatter.formatFloat(width, 3));
            this.xml.writeAttribute("height", NumberFormatter.formatFloat(height, 3));
            page.target.accept(new PageVisitor());
            this.xml.endElement(false);
        }

        /** Closes the body (an empty document still gets its root element). */
        public void finish() {
            if (this.finished) {
                return;
            }
            start();
            this.finished = true;
            this.xml.close();
        }
    }

    private String imageReference(byte[] data) {
        String extension = extensionOf(data);
        if (this.options.basePath == null) {
            return "data:" + mimeTypeOf(extension) + ";base64," + MathUtil.base64(data);
        }
        String name;
        if (this.options.resourceHandler instanceof ResourceSink) {
            name = ((ResourceSink) this.options.resourceHandler).nameResource(data, extension);
        } else {
            name = "image" + (++this.imageCount) + "." + extension;
        }
        this.parts.addBytes(name, data);
        return name;
    }

    /** The file extension of image bytes by their signature; "bin" when none is known. */
    static String extensionOf(byte[] d) {
        if (d.length >= 8 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "png";
        }
        if (d.length >= 3 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) {
            return "jpeg";
        }
        if (d.length >= 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "gif";
        }
        if (d.length >= 2 && d[0] == 'B' && d[1] == 'M') {
            return "bmp";
        }
        return "bin";
    }

    static String mimeTypeOf(String extension) {
        switch (extension) {
            case "png":
            case "jpeg":
            case "gif":
            case "bmp":
                return "image/" + extension;
            default:
                return "application/octet-stream";
        }
    }

    /** Writes the render tree's nodes as elements of the body. */
    private final class PageVisitor extends Visitor4 {
        private final PathEncoder paths = new PathEncoder((byte) 0);

        @Override
        public void visitLayer(Builder layer) {
            XmlWriter xml = body.xml;
            xml.startElement("group");
            Matrix2 m = layer.transform;
            if (m != null) {
                xml.writeAttribute("transform", "matrix(" + NumberFormatter.formatFloat(m.scaleX, 3) + " "
                        + NumberFormatter.formatFloat(m.shearY, 3) + " " + NumberFormatter.formatFloat(m.shearX, 3) + " "
                        + NumberFormatter.formatFloat(m.scaleY, 3) + " " + NumberFormatter.formatFloat(m.translateX, 3) + " "
                        + NumberFormatter.formatFloat(m.translateY, 3) + ")");
            }
        }

        @Override
        public void visitGroupEnd(Builder group) {
            body.xml.endElement(false);
        }

        @Override
        public void visitText(TextRun run) {
            XmlWriter xml = body.xml;
            xml.startElement("text");
            xml.writeAttribute("x", NumberFormatter.formatFloat(run.getX(), 3));
            xml.writeAttribute("y", NumberFormatter.formatFloat(run.getY(), 3));
            String text = run.getVisibleText();
            xml.writeText(text == null ? "" : text);
            xml.endElement(false);
        }

        @Override
        public void visitPath(PathNode path) {
            PaintFactory geometry = path.getGeometry();
            if (geometry == null) {
                return;
            }
            XmlWriter xml = body.xml;
            xml.startElement("path");
            xml.writeAttribute("d", this.paths.encode(geometry));
            xml.endElement(false);
        }

        @Override
        public void visitImage(ImageNode image) {
            if (image.data == null || image.data.length == 0) {
                return;
            }
            Bounds bounds = image.getBounds();
            XmlWriter xml = body.xml;
            xml.startElement("image");
            xml.writeAttribute("x", NumberFormatter.formatFloat(bounds.x, 3));
            xml.writeAttribute("y", NumberFormatter.formatFloat(bounds.y, 3));
            xml.writeAttribute("width", NumberFormatter.formatFloat(bounds.width, 3));
            xml.writeAttribute("height", NumberFormatter.formatFloat(bounds.height, 3));
            xml.writeAttribute("href", imageReference(image.data));
            xml.endElement(false);
        }
    }
}

package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * An XPS package being written (XmlPackageWriter, save format 42), as XPS 1.0 lays it out (its
 * namespace http://schemas.microsoft.com/xps/2005/06, relationship types and content types): an
 * OPC zip holding [Content_Types].xml, _rels/.rels (the fixed representation, pointing at
 * /FixedDocumentSequence.fdseq), the sequence with its one FixedDocument
 * (Documents/1/FixedDocument.fdoc), one PageContent per page pointing at Documents/1/Pages/N.fpage,
 * and a PrintTicket (MathUtil.writePrintTicketHeader) related from the sequence (job level) and
 * from the document (document level).
 * <p>
 * Each FixedPage is the rendered page's tree, walked as the canvas renderer walks it: a Canvas
 * for each group (its transform as RenderTransform, its clip as Clip), a Path for each path (Data
 * in the abbreviated geometry syntax, Fill and Stroke), a Path filled with an ImageBrush for each
 * image (the image written as JPEG at the save's quality or as PNG where it has transparency)
 * and Glyphs for each text run (its font written as a part too; a font that cannot be embedded is
 * left out with its Glyphs). The save's resource handler names the image and font parts, by
 * default under Documents/1/Resources/Images and Documents/1/Resources/Fonts. The page tree is in
 * points; each page's content sits in a Canvas that scales it to the 1/96 inch XPS units. A
 * page's fonts and images are its required resources (the page's relationship part lists them).
 */
public final class DocumentPackage {
    /**
     * The XPS markup namespace (FixedDocumentSequence, FixedDocument, FixedPage), the one the PrintTicket
     * keywords of MathUtil.writePrintTicketHeader go with.
     */
    static final String XPS_NAMESPACE = "http://schemas.microsoft.com/xps/2005/06";
    static final String RELATIONSHIPS_NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";
    static final String CONTENT_TYPES_NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";
    static final String FIXED_REPRESENTATION = XPS_NAMESPACE + "/fixedrepresentation";
    static final String PRINT_TICKET = XPS_NAMESPACE + "/printticket";
    static final String REQUIRED_RESOURCE = XPS_NAMESPACE + "/required-resource";

    static final String SEQUENCE_PART = "FixedDocumentSequence.fdseq";
    static final String DOCUMENT_PART = "Documents/1/FixedDocument.fdoc";
    static final String JOB_TICKET_PART = "Metadata/Job_PT.xml";
    static final String DOCUMENT_TICKET_PART = "Documents/1/Metadata/Document_PT.xml";

    /** Points to 1/96 inch. */
    static final float UNITS_PER_POINT = 96f / 72f;

    public final Body body;
    public final PartStore parts;
    private final RenderOptions options;
    /** The content type of each part extension written. */
    private final LinkedHashMap<String, String> contentTypes = new LinkedHashMap<>();
    /** The parts written whose names have no extension (a resource handler may name one so). */
    private final LinkedHashSet<String> withoutExtension = new LinkedHashSet<>();
    /** The image parts already written, by their source bytes. */
    private final HashMap<ImageKey, ImagePart> images = new HashMap<>();
    /** The font parts of the typefaces used, in the order first used. */
    private final LinkedHashMap<Element2, FontPart> fonts = new LinkedHashMap<>();
    private int imageCount;
    private int fontCount;

    public DocumentPackage(InputSource stream, RenderOptions options) {
        this.options = options;
        this.parts = new PartStore(stream);
        this.body = new Body();
    }

    /** One page written: its part, its size in 1/96 inch and the resources it uses. */
    private static final class PageInfo {
        String name;
        float width;
        float height;
        final LinkedHashSet<String> resources = new LinkedHashSet<>();
        /** The page's markup as written, kept until the fonts are written. */
        byte[] markup;
    }

    /**
     * The package's pages as they are written; finish adds the document's other parts (fonts,
     * print tickets, the fixed document and sequence, relationships and content types).
     */
    public final class Body {
        private final ArrayList<PageInfo> pages = new ArrayList<>();
        private boolean finished;

        Body() {
        }

        /**
         * Writes one page as a FixedPage part: its size in points is the page's packed size (width
         * in the low and height in the high 32 bits as float bits), its content the render tree.
         */
        public void writePage(RenderedPage page) {
            float width = Float.intBitsToFloat((int) page.pageNumber);
            float height = Float.intBitsToFloat((int) (page.pageNumber >>> 32));
            PageInfo info = newPage(width * UNITS_PER_POINT, height * UNITS_PER_POINT);
            MemoryStream out = new MemoryStream(0);
            XmlWriter xml = startPage(out, info);
            // The tree is in points; the page is in 1/96 inch.
            xml.startElement("Canvas");
            xml.writeAttribute("RenderTransform", matrix(new Matrix2(UNITS_PER_POINT, 0, 0, UNITS_PER_POINT, 0, 0)));
            page.target.accept(new PageVisitor(xml, info));
            xml.endElement(false);
            xml.close();
            info.markup = out.toArray();
            addPart(info.name, info.markup);
        }

        private PageInfo newPage(float width, float height) {
            PageInfo info = new PageInfo();
            info.name = "Documents/1/Pages/" + (this.pages.size() + 1) + ".fpage";
            info.width = width;
            info.height = height;
            this.pages.add(info);
            return info;
        }

        private XmlWriter startPage(MemoryStream out, PageInfo info) {
            XmlWriter xml = new XmlWriter(out, false);
            xml.writeStartDocument();
            xml.startElement("FixedPage");
            xml.writeAttribute("xmlns", XPS_NAMESPACE);
            xml.writeAttribute("Width", PathEncoder.number(info.width));
            xml.writeAttribute("Height", PathEncoder.number(info.height));
            // The language is not known to the page tree: "und" (undetermined), the project's own choice.
            xml.writeAttribute("xml:lang", "und");
            return xml;
        }

        /**
         * Completes the package: the fonts the pages used, the print tickets, the fixed document
         * and its sequence, every relationship part and the content types. A document without pages
         * gets one blank page, as a FixedDocument holds at least one.
         */
        public void finish() {
            if (this.finished) {
                return;
            }
            this.finished = true;
            if (this.pages.isEmpty()) {
                // US Letter, 8.5 by 11 inches: the project's own choice for an empty document.
                PageInfo info = newPage(816f, 1056f);
                MemoryStream out = new MemoryStream(0);
                XmlWriter xml = startPage(out, info);
                xml.close();
                addPart(info.name, out.toArray());
            }
            writeFonts(this.pages);

            addPart(JOB_TICKET_PART, printTicket());
            addPart(DOCUMENT_TICKET_PART, printTicket());

            MemoryStream out = new MemoryStream(0);
            XmlWriter xml = new XmlWriter(out, false);
            xml.writeStartDocument();
            xml.startElement("FixedDocumentSequence");
            xml.writeAttribute("xmlns", XPS_NAMESPACE);
            xml.startElement("DocumentReference");
            xml.writeAttribute("Source", "/" + DOCUMENT_PART);
            xml.endElement(false);
            xml.close();
            addPart(SEQUENCE_PART, out.toArray());

            out = new MemoryStream(0);
            xml = new XmlWriter(out, false);
            xml.writeStartDocument();
            xml.startElement("FixedDocument");
            xml.writeAttribute("xmlns", XPS_NAMESPACE);
            for (PageInfo page : this.pages) {
                xml.startElement("PageContent");
                xml.writeAttribute("Source", "/" + page.name);
                xml.writeAttribute("Width", PathEncoder.number(page.width));
                xml.writeAttribute("Height", PathEncoder.number(page.height));
                xml.endElement(false);
            }
            xml.close();
            addPart(DOCUMENT_PART, out.toArray());

            addPart("_rels/.rels", relationships(FIXED_REPRESENTATION, Arrays.asList(SEQUENCE_PART)));
            addPart(PartIndex.relationshipPartName(SEQUENCE_PART), relationships(PRINT_TICKET, Arrays.asList(JOB_TICKET_PART)));
            addPart(PartIndex.relationshipPartName(DOCUMENT_PART), relationships(PRINT_TICKET, Arrays.asList(DOCUMENT_TICKET_PART)));
            for (PageInfo page : this.pages) {
                if (!page.resources.isEmpty()) {
                    addPart(PartIndex.relationshipPartName(page.name), relationships(REQUIRED_RESOURCE, page.resources));
                }
            }

            out = new MemoryStream(0);
            xml = new XmlWriter(out, false);
            xml.writeStartDocument();
            xml.startElement("Types");
            xml.writeAttribute("xmlns", CONTENT_TYPES_NAMESPACE);
            for (Map.Entry<String, String> type : contentTypes.entrySet()) {
                xml.startElement("Default");
                xml.writeAttribute("Extension", type.getKey());
                xml.writeAttribute("ContentType", type.getValue());
                xml.endElement(false);
            }
            for (String name : withoutExtension) {
                xml.startElement("Override");
                xml.writeAttribute("PartName", "/" + name);
                xml.writeAttribute("ContentType", "application/octet-stream");
                xml.endElement(false);
            }
            xml.close();
            parts.addBytes("[Content_Types].xml", out.toArray());
        }
    }

    /** A job or document PrintTicket: the header MathUtil writes, with no features (all defaults). */
    private static byte[] printTicket() {
        MemoryStream out = new MemoryStream(0);
        XmlWriter xml = new XmlWriter(out, false);
        MathUtil.writePrintTicketHeader(xml);
        // writePrintTicketHeader leaves psf:PrintTicket open; close ends it.
        xml.close();
        return out.toArray();
    }

    /** A relationship part: one relationship of the type to each target part. */
    private static byte[] relationships(String type, Iterable<String> targets) {
        MemoryStream out = new MemoryStream(0);
        XmlWriter xml = new XmlWriter(out, false);
        xml.writeStartDocument();
        xml.startElement("Relationships");
        xml.writeAttribute("xmlns", RELATIONSHIPS_NAMESPACE);
        int id = 0;
        for (String target : targets) {
            xml.startElement("Relationship");
            xml.writeAttribute("Id", "R" + (id++));
            xml.writeAttribute("Type", type);
            xml.writeAttribute("Target", "/" + target);
            xml.endElement(false);
        }
        xml.close();
        return out.toArray();
    }

    /**
     * Adds a part and records the content type of its extension (application/octet-stream for an
     * extension this package does not know); a part whose name has no extension gets an Override.
     */
    private void addPart(String name, byte[] data) {
        int dot = name.lastIndexOf('.');
        if (dot > name.lastIndexOf('/') && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
            String type = contentTypeOf(extension);
            if (!this.contentTypes.containsKey(extension)) {
                this.contentTypes.put(extension, type != null ? type : "application/octet-stream");
            }
        } else {
            this.withoutExtension.add(name);
        }
        this.parts.addBytes(name, data);
    }

    /** The content types of the part extensions this package writes (XPS 1.0 and OPC); null for another. */
    static String contentTypeOf(String extension) {
        switch (extension) {
            case "rels":
                return PartIndex.RELATIONSHIPS_CONTENT_TYPE;
            case "fdseq":
                return "application/vnd.ms-package.xps-fixeddocumentsequence+xml";
            case "fdoc":
                return "application/vnd.ms-package.xps-fixeddocument+xml";
            case "fpage":
                return "application/vnd.ms-package.xps-fixedpage+xml";
            case "xml":
                // The only .xml parts are the print tickets.
                return "application/vnd.ms-printing.printticket+xml";
            case "ttf":
                return "application/vnd.ms-opentype";
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            default:
                return null;
        }
    }

    /** Where a warning goes: the save's listener, when it takes warnings. */
    private void warn(int category, String message) {
        if (this.options.listener instanceof Paint2) {
            ((Paint2) this.options.listener).log(2, category, message);
        }
    }

    /** The part name for a resource: the save's resource handler names it, else resourceName does. */
    private String nameResource(byte[] data, String extension, int number) {
        if (this.options.resourceHandler instanceof ResourceSink) {
            return ((ResourceSink) this.options.resourceHandler).nameResource(data, extension);
        }
        return resourceName(extension, number);
    }

    /**
     * The default part name of the resource numbered n of its kind: fonts (ttf, otf) under
     * Documents/1/Resources/Fonts, images under Documents/1/Resources/Images (ResourceHandler names
     * them so too).
     */
    public static String resourceName(String extension, int number) {
        String folder = "ttf".equals(extension) || "otf".equals(extension) ? "Fonts" : "Images";
        return "Documents/1/Resources/" + folder + "/" + number + "." + extension;
    }

    // ---- images

    /** An image part: its name and its size in pixels (the Viewbox, at 96 pixels to the inch). */
    private static final class ImagePart {
        String name;
        int width;
        int height;
    }

    /** Image bytes as a map key, compared by content. */
    private static final class ImageKey {
        final byte[] data;
        final int hash;

        ImageKey(byte[] data) {
            this.data = data;
            this.hash = Arrays.hashCode(data);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ImageKey && Arrays.equals(this.data, ((ImageKey) other).data);
        }

        @Override
        public int hashCode() {
            return this.hash;
        }
    }

    /**
     * The image part of the picture bytes, written on first use: the picture is decoded and
     * written as PNG where it has transparency, else as JPEG at the save's quality (XPS takes
     * JPEG, PNG, TIFF and HD Photo only, and written anew the image has 96 pixels to the inch,
     * which the brush's Viewbox counts on). Null when the bytes cannot be decoded.
     */
    private ImagePart imagePart(byte[] data) {
        ImageKey key = new ImageKey(data);
        ImagePart part = this.images.get(key);
        if (part != null || this.images.containsKey(key)) {
            return part;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            warn(13, "Image can not be processed. Possibly unsupported image format.");
            this.images.put(key, null);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String extension;
        if (bitmap.hasAlpha()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            extension = "png";
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, this.options.quality, out);
            extension = "jpg";
        }
        byte[] encoded = out.toByteArray();
        part = new ImagePart();
        part.name = nameResource(encoded, extension, ++this.imageCount);
        part.width = bitmap.getWidth();
        part.height = bitmap.getHeight();
        addPart(part.name, encoded);
        this.images.put(key, part);
        return part;
    }

    // ---- fonts

    /** A font part: the typeface and the characters the pages drew with it. */
    private static final class FontPart {
        final FontEntry entry;
        String name;

        FontPart(Element2 font) {
            this.entry = new FontEntry(font);
        }
    }

    /** The font part of the typeface, made on first use; the run's characters are recorded as used. */
    private FontPart fontPart(Element2 font, String text) {
        FontPart part = this.fonts.get(font);
        if (part == null) {
            part = new FontPart(font);
            part.name = nameResource(null, "ttf", ++this.fontCount);
            this.fonts.put(font, part);
        }
        part.entry.addText(text);
        return part;
    }

    /** The FontUri of a font part: the part, with the face index where the file is a font collection. */
    private static String fontUri(FontPart part) {
        Element2 font = part.entry.font;
        return "/" + part.name + (font.source != null && font.faceIndex > 0 ? "#" + font.faceIndex : "");
    }

    /**
     * Writes each font part: the font file the typeface was loaded from, as it is; for a platform
     * font (no file) a TrueType font built from the glyphs the pages used (TrueTypeEncoder, as the
     * HTML writer embeds its fonts). A font that cannot be embedded is left out with the Glyphs
     * that name it, which each page's markup is written again without.
     */
    private void writeFonts(ArrayList<PageInfo> pages) {
        for (FontPart part : this.fonts.values()) {
            Element2 font = part.entry.font;
            byte[] data;
            try {
                if (font.source != null) {
                    data = ImageCodec.readAllBytes(font.source.openStream());
                } else {
                    data = new TrueTypeEncoder().encode(part.entry);
                }
            } catch (RuntimeException e) {
                ErrorLog.log(e);
                data = null;
            }
            if (data == null || data.length == 0) {
                warn(6, StringUtils.format("Font '{0}' could not be embedded.", font.getName()));
                // A Glyphs element is always empty and '>' and '"' are escaped in attribute values, so
                // "<Glyphs" up to the next '>' is one whole element, and only its FontUri holds this text.
                String uri = "FontUri=\"" + IndentingWriter.escape(fontUri(part), true) + "\"";
                for (PageInfo page : pages) {
                    if (page.resources.remove(part.name)) {
                        String markup = new String(page.markup, StandardCharsets.UTF_8);
                        page.markup = markup.replaceAll("<Glyphs [^>]*" + Pattern.quote(uri) + "[^>]*>", "").getBytes(StandardCharsets.UTF_8);
                        addPart(page.name, page.markup);
                    }
                }
                continue;
            }
            addPart(part.name, data);
        }
    }

    // ---- markup values

    /** A colour as #AARRGGBB; null for the empty colour. */
    static String color(Color2 color) {
        if (color == null || color.isEmpty()) {
            return null;
        }
        return String.format(java.util.Locale.ROOT, "#%08X", color.toArgb());
    }

    /** A matrix as m11,m12,m21,m22,offsetX,offsetY (six decimals, as a scale needs more than a coordinate). */
    static String matrix(Matrix2 m) {
        return precise(m.scaleX) + "," + precise(m.shearY) + "," + precise(m.shearX) + ","
                + precise(m.scaleY) + "," + PathEncoder.number(m.translateX) + "," + PathEncoder.number(m.translateY);
    }

    private static String precise(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        String s = new java.math.BigDecimal(value).setScale(6, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }

    /** Path geometry in the abbreviated syntax: the fill rule (F 0 even-odd, F 1 non-zero), then the figures. */
    static String geometry(PaintFactory path) {
        String figures = new PathEncoder((byte) 0).encode(path);
        if (figures.isEmpty()) {
            return null;
        }
        return "F " + (path.fillRule == 1 ? 1 : 0) + " " + figures;
    }

    /** The dash pattern of a pen in multiples of its width, with an even count; null for a solid pen. */
    static float[] dashes(ImagePaint pen) {
        float[] pattern;
        switch (pen.dashStyle) {
            case 1:
                pattern = DashPattern.DASH;
                break;
            case 2:
                pattern = DashPattern.DOT;
                break;
            case 3:
                pattern = DashPattern.DASH_DOT;
                break;
            case 4:
                pattern = DashPattern.DASH_DOT_DOT;
                break;
            case ImagePaint.DASH_CUSTOM:
                pattern = pen.dashPattern;
                break;
            default:
                return null;
        }
        if (pattern == null || pattern.length == 0) {
            return null;
        }
        if (pattern.length % 2 != 0) {
            float[] even = Arrays.copyOf(pattern, pattern.length * 2);
            System.arraycopy(pattern, 0, even, pattern.length, pattern.length);
            pattern = even;
        }
        return pattern;
    }

    /** Writes the render tree's nodes as FixedPage markup. */
    private final class PageVisitor extends Visitor4 {
        private final XmlWriter xml;
        private final PageInfo page;
        private final TreeSet<String> warned = new TreeSet<>();

        PageVisitor(XmlWriter xml, PageInfo page) {
            this.xml = xml;
            this.page = page;
        }

        private void warnOnce(int category, String message) {
            if (this.warned.add(message)) {
                warn(category, message);
            }
        }

        private void transformAndClip(Matrix2 transform, PaintFactory clip) {
            if (transform != null && !transform.isIdentity()) {
                this.xml.writeAttribute("RenderTransform", matrix(transform));
            }
            if (clip != null) {
                String data = geometry(clip);
                // A clip with no figures shows nothing.
                this.xml.writeAttribute("Clip", data == null ? "M 0 0 Z" : data);
            }
        }

        /** The brush colour of a fill; null where the fill has none this writer can give. */
        private String brush(FillStyle fill) {
            if (fill instanceof TokenReader) {
                return color(((TokenReader) fill).color);
            }
            if (fill instanceof PatternFill) {
                // A hatch is written as its foreground colour: the project's own choice.
                warnOnce(13, "Hatch fills are written as their foreground colour.");
                return color(((PatternFill) fill).foreColor);
            }
            if (fill != null) {
                warnOnce(13, "Gradient, texture and image fills are not written to XPS.");
            }
            return null;
        }

        @Override
        public void visitLayer(Builder layer) {
            this.xml.startElement("Canvas");
            transformAndClip(layer.transform, layer.clip);
        }

        @Override
        public void visitGroupEnd(Builder group) {
            this.xml.endElement(false);
        }

        @Override
        public void visitPath(PathNode path) {
            if (path.sourceData == null) {
                return;
            }
            String data = geometry(path.sourceData);
            if (data == null) {
                return;
            }
            String fill = brush(path.fillStyle);
            ImagePaint pen = path.strokeStyle;
            String stroke = pen == null ? null : brush(pen.brush);
            if (fill == null && stroke == null) {
                return;
            }
            XmlWriter xml = this.xml;
            xml.startElement("Path");
            transformAndClip(path.transform, path.pathData);
            xml.writeAttribute("Data", data);
            if (fill != null) {
                xml.writeAttribute("Fill", fill);
            }
            if (stroke != null) {
                xml.writeAttribute("Stroke", stroke);
                xml.writeAttribute("StrokeThickness", PathEncoder.number(Math.max(pen.width, 0f)));
                String cap;
                switch (DashPattern.lineCapKind(pen)) {
                    case 1:
                        cap = "Round";
                        break;
                    case 2:
                        cap = "Square";
                        break;
                    default:
                        cap = "Flat";
                }
                xml.writeAttribute("StrokeStartLineCap", cap);
                xml.writeAttribute("StrokeEndLineCap", cap);
                xml.writeAttribute("StrokeLineJoin", pen.lineJoin == 1 ? "Bevel" : pen.lineJoin == 2 ? "Round" : "Miter");
                if (pen.lineJoin == 0) {
                    xml.writeAttribute("StrokeMiterLimit", PathEncoder.number(Math.max(pen.miterLimit, 1f)));
                }
                float[] dashes = dashes(pen);
                if (dashes != null) {
                    StringBuilder array = new StringBuilder();
                    for (float length : dashes) {
                        if (array.length() > 0) {
                            array.append(' ');
                        }
                        array.append(PathEncoder.number(length));
                    }
                    xml.writeAttribute("StrokeDashArray", array.toString());
                    xml.writeAttribute("StrokeDashCap", cap);
                    if (pen.dashOffset != 0f) {
                        xml.writeAttribute("StrokeDashOffset", PathEncoder.number(pen.dashOffset));
                    }
                }
            }
            xml.endElement(false);
        }

        @Override
        public void visitImage(ImageNode image) {
            if (image.data == null || image.data.length == 0) {
                return;
            }
            if (image.effects != null && !image.effects.isEmpty()) {
                warnOnce(13, "Image colour effects are not written to XPS.");
            }
            if (image.crop == null) {
                writeImage(image.data, image.getBounds(), 0, 0, 0, 0);
            } else {
                writeImage(image.data, image.getBounds(), image.crop.left, image.crop.top, image.crop.right, image.crop.bottom);
            }
        }

        /**
         * A node that draws itself on a canvas: an encoded image (Element) is written as an image;
         * any other is drawn into a bitmap at 96 pixels to the inch, written as an image over its
         * bounds.
         */
        @Override
        public void visitNode(CanvasNode node) {
            if (node instanceof Element) {
                Element element = (Element) node;
                if (element.imageData != null && element.imageData.length > 0) {
                    writeImage(element.imageData, element.getBounds(), 0, 0, 0, 0);
                }
                return;
            }
            Bounds bounds = node.getBounds();
            if (bounds == null || !(bounds.width > 0) || !(bounds.height > 0)) {
                return;
            }
            int width = Math.max(1, (int) Math.ceil(bounds.width * UNITS_PER_POINT));
            int height = Math.max(1, (int) Math.ceil(bounds.height * UNITS_PER_POINT));
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(width / bounds.width, height / bounds.height);
                canvas.translate(-bounds.x, -bounds.y);
                node.draw(canvas);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                writeImage(out.toByteArray(), bounds, 0, 0, 0, 0);
            } catch (RuntimeException e) {
                ErrorLog.log(e);
                warnOnce(13, "A drawing could not be rendered for XPS.");
            }
        }

        /**
         * A Path over the bounds filled with an ImageBrush of the picture; the crop insets (fractions
         * of the picture at each edge) cut the Viewbox down to the part shown.
         */
        private void writeImage(byte[] data, Bounds bounds, double left, double top, double right, double bottom) {
            if (!(bounds.width > 0) || !(bounds.height > 0)) {
                return;
            }
            ImagePart part = imagePart(data);
            if (part == null) {
                return;
            }
            float boxX = (float) (left * part.width);
            float boxY = (float) (top * part.height);
            float boxWidth = (float) ((1 - left - right) * part.width);
            float boxHeight = (float) ((1 - top - bottom) * part.height);
            if (!(boxWidth > 0) || !(boxHeight > 0)) {
                return;
            }
            this.page.resources.add(part.name);
            XmlWriter xml = this.xml;
            xml.startElement("Path");
            xml.writeAttribute("Data", geometry(PaintFactory.fromRect(bounds)));
            xml.startElement("Path.Fill");
            xml.startElement("ImageBrush");
            xml.writeAttribute("ImageSource", "/" + part.name);
            xml.writeAttribute("Viewbox", PathEncoder.number(boxX) + "," + PathEncoder.number(boxY) + ","
                    + PathEncoder.number(boxWidth) + "," + PathEncoder.number(boxHeight));
            xml.writeAttribute("ViewboxUnits", "Absolute");
            xml.writeAttribute("Viewport", PathEncoder.number(bounds.x) + "," + PathEncoder.number(bounds.y) + ","
                    + PathEncoder.number(bounds.width) + "," + PathEncoder.number(bounds.height));
            xml.writeAttribute("ViewportUnits", "Absolute");
            xml.writeAttribute("TileMode", "None");
            xml.endElement(false);
            xml.endElement(false);
            xml.endElement(false);
        }

        @Override
        public void visitText(TextRun run) {
            // As the canvas renderer: wrapped runs, and runs with neither fill nor outline, draw nothing.
            if (run.wrapped) {
                return;
            }
            String fill = color(run.fillColor);
            if (fill == null) {
                fill = color(run.outlineColor);
                if (fill == null) {
                    return;
                }
                warnOnce(6, "Outlined text is written filled with its outline colour.");
            }
            String text = run.getVisibleText();
            if (text == null || text.isEmpty() || run.font == null) {
                return;
            }
            Element2 typeface = run.font.typeface;
            if (typeface == null) {
                warnOnce(6, "Text without a typeface is not written to XPS.");
                return;
            }
            // Runs drawn cluster by cluster keep their advances (and, from the font's own file, the
            // glyphs) through Indices.
            String indices = indices(run.effects, typeface, run.font.size);
            if (indices != null) {
                text = app.document.GlyphCluster.join(run.effects);
            }
            FontPart font = fontPart(typeface, text);
            this.page.resources.add(font.name);
            XmlWriter xml = this.xml;
            xml.startElement("Glyphs");
            transformAndClip(run.matrix, run.clip);
            xml.writeAttribute("Fill", fill);
            xml.writeAttribute("FontUri", fontUri(font));
            xml.writeAttribute("FontRenderingEmSize", PathEncoder.number(Math.max(run.font.size, 0f)));
            xml.writeAttribute("OriginX", PathEncoder.number(run.getX()));
            xml.writeAttribute("OriginY", PathEncoder.number(MathUtil.unpackY(run.origin)));
            if (run.font.hasTransform() && run.font.hasOutline()) {
                xml.writeAttribute("StyleSimulations", "BoldItalicSimulation");
            } else if (run.font.hasTransform()) {
                xml.writeAttribute("StyleSimulations", "ItalicSimulation");
            } else if (run.font.hasOutline()) {
                xml.writeAttribute("StyleSimulations", "BoldSimulation");
            }
            // A string starting with '{' is escaped by a leading "{}".
            xml.writeAttribute("UnicodeString", text.startsWith("{") ? "{}" + text : text);
            if (indices != null) {
                xml.writeAttribute("Indices", indices);
            }
            xml.endElement(false);
        }

        /**
         * The Indices of a run drawn by glyph clusters: per glyph its advance in hundredths of the
         * em, with its glyph index where the font part is the typeface's own file (a font built
         * from the used glyphs numbers them anew), and "(m:n)" before a cluster of m UTF-16 units
         * and n glyphs that is not one to one. Null where there are no clusters, or where a
         * cluster that is not one to one would need glyph indices the font part does not keep.
         */
        private String indices(app.document.GlyphCluster[] clusters, Element2 typeface, float size) {
            if (clusters == null || clusters.length == 0 || !(size > 0)) {
                return null;
            }
            boolean withIndex = typeface.source != null;
            StringBuilder sb = new StringBuilder();
            for (app.document.GlyphCluster cluster : clusters) {
                int units = 0;
                for (int code : cluster.codes) {
                    units += Character.charCount(code);
                }
                int glyphs = cluster.glyphs.length;
                if (units == 0 || glyphs == 0) {
                    return null;
                }
                boolean oneToOne = units == 1 && glyphs == 1;
                if (!oneToOne && !withIndex) {
                    return null;
                }
                for (int i = 0; i < glyphs; i++) {
                    if (sb.length() > 0) {
                        sb.append(';');
                    }
                    if (i == 0 && !oneToOne) {
                        sb.append('(').append(units).append(':').append(glyphs).append(')');
                    }
                    app.document.Rectangle16 glyph = cluster.glyphs[i];
                    if (withIndex) {
                        sb.append(glyph.x);
                    }
                    sb.append(',').append(PathEncoder.number(glyph.scale(typeface.unitsPerEm, size) / size * 100f));
                }
            }
            return sb.toString();
        }
    }
}

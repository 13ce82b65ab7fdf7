package app.document;

import android.graphics.Bitmap;
import app.render.BasicStreamEncoder;
import app.render.BitmapImage;
import app.render.DocumentCatalog;
import app.render.DocumentInfo;
import app.render.DocumentSettings;
import app.render.MathUtil;
import app.render.ObjectList;
import app.render.PageTree;
import app.render.PdfDocument;
import app.render.PdfObject;
import app.render.PdfStreamObject;
import app.render.PdfWriter2;
import app.render.RenderedPage;
import app.render.StreamEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Saves a document as PDF (save format 40; OoxmlSaveVisitor.formatName names 40 "Pdf", and its
 * save options are ShapeSettings). The tree holds the PDF object model (DocumentCatalog, PageTree,
 * PdfStreamObject, ObjectList, PdfWriter2) but no device that draws a render tree as PDF content,
 * so each rendered page is drawn to a bitmap by ImageExporter, as the image saves do, and placed
 * on its page as an image filling the page. finish writes the header, the objects, the
 * cross-reference table and the trailer.
 */
public final class Format40Writer extends PageRenderer2 {
    /** The resolution pages are drawn at, in dpi (the project's own choice). */
    public static final float PAGE_DPI = 150.0f;

    public PdfDocument pdf;
    public DocumentCatalog catalog;
    public PdfWriter2 writer;
    /** Where the PDF starts in the stream; offsets in the cross-reference table count from here. */
    public long start;
    public ImageSettings pageImages;
    public BlockSource warnings;
    public app.render.Context fonts;

    /** Must run before emit and finish, which use the document and writer made here. */
    @Override
    public final void fillInfo(ExportRequest request, DocumentInfo info) {
        Document2 document = request.document;
        this.pdf = new PdfDocument(new DocumentSettings());
        this.catalog = new DocumentCatalog(this.pdf);
        this.catalog.metadata.title = info.title != null ? info.title : "";
        this.catalog.metadata.producer = info.generator != null ? info.generator : "";
        this.writer = new PdfWriter2(request.stream);
        this.start = request.stream.getPosition();
        this.pageImages = new ImageSettings();
        this.pageImages.width = PAGE_DPI;
        this.pageImages.height = PAGE_DPI;
        this.warnings = document.warningCallback;
        this.fonts = document.getPainter();
    }

    @Override
    public final void emit(RenderedPage page) {
        // The page size in points: width in the low and height in the high 32 bits, as float bits.
        float width = Float.intBitsToFloat((int) page.pageNumber);
        float height = MathUtil.getHeight(page.pageNumber);
        BitmapImage image = ImageExporter.renderImage(page, page.pageNumber, this.pageImages, this.warnings, this.fonts);
        PageImage pageImage;
        try {
            pageImage = new PageImage(this.pdf, image.bitmap);
        } finally {
            image.release();
        }
        PageObject pageObject = new PageObject(this.pdf, this.catalog.pages, width, height, pageImage);
        this.catalog.pages.addPage(pageObject);
    }

    @Override
    public final MediaType finish() {
        ObjectList objects = new ObjectList();
        this.catalog.register(objects);
        PdfWriter2 out = this.writer;
        out.writeLine("%PDF-1.4");
        int count = objects.size();
        long[] offsets = new long[count];
        for (int i = 0; i < count; i++) {
            PdfObject object = objects.items.get(i);
            offsets[i] = out.out.getPosition() - this.start;
            out.writeLine(object.objectNumber + " 0 obj");
            object.writeObject(out);
            out.writeLine("");
            out.writeLine("endobj");
        }
        long xref = out.out.getPosition() - this.start;
        out.writeLine("xref");
        out.writeLine("0 " + (count + 1));
        // Each entry is 20 bytes: a 10-digit offset, a 5-digit generation, the type and CR LF.
        out.writeLine("0000000000 65535 f");
        for (int i = 0; i < count; i++) {
            out.writeLine(String.format(java.util.Locale.ROOT, "%010d 00000 n", offsets[i]));
        }
        out.writeLine("trailer");
        out.write("<<");
        out.writeInt("/Size", count + 1);
        out.writeOptionalValue("/Root", this.catalog.reference());
        out.writeLine(">>");
        out.writeLine("startxref");
        out.writeLine(Long.toString(xref));
        out.write("%%EOF");
        return new MediaType("application/pdf");
    }

    /** A page: its size, its content stream and the page image the content draws. */
    private static final class PageObject extends PdfObject {
        private final PageTree parent;
        private final float width;
        private final float height;
        private final PageImage image;
        private final PageContent content;

        PageObject(PdfDocument document, PageTree parent, float width, float height, PageImage image) {
            super(document);
            this.parent = parent;
            this.width = width;
            this.height = height;
            this.image = image;
            this.content = new PageContent(document, width, height);
        }

        @Override
        public void writeObject(PdfWriter2 writer) {
            writer.write("<<");
            writer.writeOptionalValue("/Type", "/Page");
            writer.writeOptionalValue("/Parent", parent.reference());
            writer.write("/MediaBox [0 0 ");
            writer.writeFloat(width);
            writer.write(" ");
            writer.writeFloat(height);
            writer.write("]");
            writer.write("/Resources <</XObject <</Im0 ");
            writer.write(image.reference());
            writer.write(">>>>");
            writer.writeOptionalValue("/Contents", content.reference());
            writer.write(">>");
        }

        @Override
        public void collectObjects(ObjectList objects) {
            content.register(objects);
            image.register(objects);
        }
    }

    /** The page's content: the page image scaled to the whole page. */
    private static final class PageContent extends PdfStreamObject {
        private final float width;
        private final float height;

        PageContent(PdfDocument document, float width, float height) {
            super(document);
            this.width = width;
            this.height = height;
        }

        @Override
        public StreamEncoder createEncoder() {
            return new BasicStreamEncoder();
        }

        @Override
        public void writeAttributes(PdfWriter2 writer) {
        }

        @Override
        public void writeContent() {
            String text = "q " + PdfWriter2.formatFloat(width) + " 0 0 " + PdfWriter2.formatFloat(height)
                + " 0 0 cm /Im0 Do Q";
            byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
            writeBytes(bytes, bytes.length);
        }
    }

    /** A drawn page as an 8-bit DeviceRGB image. */
    private static final class PageImage extends PdfStreamObject {
        private final int width;
        private final int height;
        private final byte[] samples;

        PageImage(PdfDocument document, Bitmap bitmap) {
            super(document);
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            this.samples = new byte[pixels.length * 3];
            for (int i = 0; i < pixels.length; i++) {
                int argb = pixels[i];
                int alpha = argb >>> 24;
                // Transparent parts are laid over white paper.
                samples[i * 3] = (byte) overWhite((argb >> 16) & 0xFF, alpha);
                samples[i * 3 + 1] = (byte) overWhite((argb >> 8) & 0xFF, alpha);
                samples[i * 3 + 2] = (byte) overWhite(argb & 0xFF, alpha);
            }
        }

        private static int overWhite(int channel, int alpha) {
            return (channel * alpha + 255 * (255 - alpha)) / 255;
        }

        @Override
        public StreamEncoder createEncoder() {
            return new BasicStreamEncoder();
        }

        @Override
        public void writeAttributes(PdfWriter2 writer) {
            writer.writeOptionalValue("/Type", "/XObject");
            writer.writeOptionalValue("/Subtype", "/Image");
            writer.writeInt("/Width", width);
            writer.writeInt("/Height", height);
            writer.writeOptionalValue("/ColorSpace", "/DeviceRGB");
            writer.writeInt("/BitsPerComponent", 8);
        }

        @Override
        public void writeContent() {
            writeBytes(samples, samples.length);
        }
    }
}

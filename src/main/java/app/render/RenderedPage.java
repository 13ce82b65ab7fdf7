package app.render;

/**
 * One rendered page (PdfPageRenderer.createPageCanvas): the page's render tree, drawn into target,
 * and its size. Visiting the page hands it to visitPage, which by default visits its tree.
 */
public final class RenderedPage extends Visitable {

    /**
     * The page size in points, width in the low and height in the high 32 bits as float bits
     * (ImageSaver hands it to the image exporter as the page bounds).
     */
    public final long pageNumber;

    /** The horizontal offset the page's content is aligned by, in thousandths of a point. */
    public final int alignOffset;

    /** True when the page lays its blocks out at block level (the page block's isBlockLevel). */
    public final boolean blockLevel;

    /** The root group the page is drawn into. */
    public final Builder target = new Builder();

    public RenderedPage(long pageNumber, int alignOffset, boolean blockLevel) {
        this.pageNumber = pageNumber;
        this.alignOffset = alignOffset;
        this.blockLevel = blockLevel;
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitPage(this);
    }

    /** Writes this page into an XML package's body (XmlPartWriter). */
    public void write(DocumentPackage.Body body) {
        body.writePage(this);
    }
}

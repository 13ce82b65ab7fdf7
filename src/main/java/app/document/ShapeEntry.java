package app.document;

/**
 * A floating shape of a block box (ShapeList, BlockBox2.getShapes): the band its frame cuts out of
 * the text, whose rectangle is in thousandths of a point. PdfPageRenderer.renderTextHighlight reads
 * the shape's type and the band's rectangle; nothing in the tree creates an entry yet.
 * <p>
 * ShapeProcessor also walks Document2.rootShapes as ShapeEntry roots of a node tree; that reading
 * (a Node2) is not this one.
 */
public final class ShapeEntry {
    public final BandLayout frame;

    public ShapeEntry(BandLayout frame) {
        this.frame = frame;
    }

    /** The band around the shape's frame. */
    public final BandLayout getFrame() {
        return this.frame;
    }

    /** The node type of the shape's frame (21537, 21595 and so on). */
    public final int getShapeType() {
        return this.frame.frame.getNodeType();
    }
}

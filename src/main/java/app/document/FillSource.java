package app.document;

/**
 * The fill of a shape or of the page background as the document model exposes it: its fill type
 * (PdfPageRenderer: 2 and 3 carry image data), the picture bytes, its format and visibility. A
 * node of fill type 1 keeps its own (DefaultFill); other nodes hand on their content's fill
 * (FillBase, through FillHost). RenderContext stamps itself as the owner on every request.
 */
public abstract class FillSource {
    public RenderContext owner;

    public final void setOwner(RenderContext owner) {
        this.owner = owner;
    }

    public abstract int getFillType();

    /** The bytes of the fill's picture. */
    public abstract byte[] getBytes();

    /** The image data of a picture or texture fill, as PdfPageRenderer measures it. */
    public abstract byte[] getImageData();

    public abstract FillFormat getFormat();

    /** Whether the fill is of a kind the renderers do not support. */
    public abstract boolean isUnsupported();

    public abstract void setVisible(boolean visible);

    /** The fill as a shading (the page background PdfPageRenderer pushes), from its format. */
    public Shading toShading(TargetInfo target) {
        return getFormat().createShading(target);
    }
}

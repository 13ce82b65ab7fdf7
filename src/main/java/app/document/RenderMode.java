package app.document;

/**
 * The colour mode a page is drawn in (RenderOptions.getRenderMode): kind 0 keeps the colours, kind
 * 1 turns the whole page grey (PdfPageRenderer.applyPageGroup).
 */
public final class RenderMode {
    public static final RenderMode COLOR = new RenderMode(0);
    public static final RenderMode GRAYSCALE = new RenderMode(1);

    public final int kind;

    public RenderMode(int kind) {
        this.kind = kind;
    }
}

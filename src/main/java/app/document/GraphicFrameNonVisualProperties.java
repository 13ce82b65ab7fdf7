package app.document;

/**
 * The non-visual properties of a graphic frame (cNvGraphicFramePr or cNvFrPr).
 */
public final class GraphicFrameNonVisualProperties extends CloneableState2 {
    @Override
    public final int kind() {
        return 1;
    }
}

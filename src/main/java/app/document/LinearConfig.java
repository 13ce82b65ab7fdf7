package app.document;

/**
 * The parameters of a linear layout (lin: linDir, nodeHorzAlign, nodeVertAlign, horzAlign,
 * vertAlign), with the
 * ECMA-376 defaults: from the left, centred, middle (FormatUtil's codes 0 ctr and 1 mid).
 */
public final class LinearConfig {
    public LinearDirection direction = new HorizontalDirection();
    public int horizontalAlign = 0;
    public int verticalAlign = 1;
    /** The content's alignment in the node (horzAlign, vertAlign). */
    public AlignmentParser constraints = new AlignmentParser();
}

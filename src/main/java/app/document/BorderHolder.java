package app.document;

/**
 * The border style of a table row (LayoutRun.borderStyle): the outline whose slots a cell takes
 * an inherited border from (CellMergeNode). Read by CellMergeNode; nothing in the tree creates it yet.
 */
public final class BorderHolder {
    public ShapeOutline borders;

    public ShapeOutline getBorders() {
        return borders;
    }
}

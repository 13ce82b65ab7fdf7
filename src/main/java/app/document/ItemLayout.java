package app.document;

/**
 * The layout of one table row box (a Container2, edge type 8, owned by the row's LayoutRun) in a
 * table's chain: ChainLayout applies one per row, and PdfPageRenderer applies one for each linked
 * row it draws inside a shifted row. The render target is told of the row by beginGraphicsState and
 * restoreGraphicsState; each cell box of the row (a BlockBox) is applied between them as a
 * CellMergeNode.
 */
public final class ItemLayout extends LayoutNode2 {

    /**
     * 0 for a linked row drawn inside another row, whose cells may not go on into the next part of
     * a merge (CellMergeNode's allowMerge); 1 for a row of the chain.
     */
    public final byte mode;

    public ItemLayout(Edge row) {
        this((Container2) row, (byte) 1);
    }

    public ItemLayout(Container2 row, byte mode) {
        super(row);
        this.mode = mode;
    }

    /**
     * A repeated row (a heading row drawn again on a later page) holds copies of the range markers
     * of the row it repeats, so ChainLayout leaves it out when it gathers the chain's markers.
     */
    public static boolean isSkipped(Container2 row) {
        return ((LayoutRun) row.parent).isRepeated();
    }

    @Override
    public void apply(RenderTarget target) {
        target.beginGraphicsState(this);
        Container2 row = (Container2) this.source;
        boolean allowMerge = this.mode != 0;
        for (Edge cell = row.firstChild; cell != null; cell = cell.getNextSibling()) {
            if (cell instanceof BlockBox) {
                new CellMergeNode((BlockBox) cell, allowMerge).apply(target);
            }
        }
        target.restoreGraphicsState(this);
    }
}

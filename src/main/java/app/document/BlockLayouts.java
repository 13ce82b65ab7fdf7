package app.document;

import app.render.Bounds;

/**
 * Helpers over laid-out block boxes. CellMergeNode takes a merged cell's bounds from here.
 */
public final class BlockLayouts {

    private BlockLayouts() {
    }

    /**
     * The bounds of a cell box in points: its left and top edge and its height (stored in
     * thousandths, as CellMergeNode converts them) and the width its cell's columns cover. A box
     * whose owner is not a cell node gets width 0.
     */
    public static Bounds computeBounds(BlockBox box) {
        float width = box.cell instanceof LayoutNode5 ? ((LayoutNode5) box.cell).getWidth() / 1000.0f : 0.0f;
        return new Bounds(box.getLeft() / 1000.0f, box.getTop() / 1000.0f, width, box.getHeight() / 1000.0f);
    }
}

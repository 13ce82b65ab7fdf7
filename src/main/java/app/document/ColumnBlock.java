package app.document;

/**
 * The block of a section's columns (edge type 1): the container that the column boxes
 * (LayoutBox4) of one or more neighbouring ColumnLayout2 nodes go into. column is the column node
 * that owns it; a block at the end of a column's run may be shared with the next column when the
 * two can merge. A new block is pending until it is flushed: a pending block is the one its
 * column keeps reusing for new boxes.
 */
public class ColumnBlock extends ContainerBox {
    /** The markers at the block's opening and closing edges (null when there are none). */
    public EdgeMarker openMarker;
    public EdgeMarker closeMarker;

    public ColumnBlock() {
        this.dirtyFlags = 1;
    }

    @Override
    public int getType() {
        return 1;
    }

    /** Closes the block for new boxes: it is no longer pending, so later boxes get a new block. */
    public void flush() {
        validate();
    }

    /** Takes box out of this block; it keeps its place in the flow but has no container. */
    public void detachColumn(LayoutBox4 box) {
        if (box.getParent() == this) {
            removeChild(box, false);
        }
    }
}

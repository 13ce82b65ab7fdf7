package app.document;

/**
 * A line box of a block (edge type 32): the box LayoutBox3 makes for its layout when no linked
 * template lays it out.
 */
public class Container4 extends ContainerBox {

    @Override
    public int getType() {
        return 32;
    }

    /** A locked line keeps its layout (LayoutRule.isLocked, LayoutNode3). */
    public boolean locked;

    public boolean isLocked() {
        return locked;
    }

    /** Offset and size set by TextBoxAnimationBuilder through ContainerMetrics. */
    public int offset;
    public int size;

    /** The flag value last applied (ImageDecoder.applyFlag): 2 when flagged, else 0. */
    public int flags;
    public boolean flagged;

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * The width the line's text is broken to, in the layout's units (LineBreaker2 and TabState
     * read it against the positions they reach). Nothing in the tree sets it yet.
     */
    public int lineWidth;
}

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

    /** Offset and size set by TextBoxAnimationBuilder through ContainerMetrics. */
    public int offset;
    public int size;

    /** The flag value last applied (ImageDecoder.applyFlag): 2 when flagged, else 0. */
    public int flags;
    public boolean flagged;

    public boolean isFlagged() {
        return flagged;
    }
}

package app.document;

/**
 * The size value of a node's ConstraintSet on one axis (width 61, height 16) as an element of the
 * graph; it works as an AnchorPoint on that tag.
 */
public final class OffsetPoint extends AnchorPoint {
    public OffsetPoint(int tag, ConstraintSet set) {
        super(set, tag);
    }
}

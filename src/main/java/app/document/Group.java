package app.document;

/**
 * The group a line belongs to (its parent): a hidden group's lines are passed over when
 * LayoutMeasurer scans a block. Nothing in the tree creates it yet.
 */
public final class Group {
    public boolean hidden;

    public boolean isHidden() {
        return hidden;
    }
}

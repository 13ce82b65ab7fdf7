package app.document;

/**
 * The extent a parent layout leaves a child node on one axis (its rule 61 or 16): the limit the
 * node's rules are capped at.
 */
public final class AvailableExtentChange extends BrushBase {
    public MeasureValue node;

    public AvailableExtentChange(float size, MeasureValue node) {
        super(size, node);
        this.node = node;
    }

    @Override
    public final void apply() {
        this.node.maxHeight = this.size;
    }
}

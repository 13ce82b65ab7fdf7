package app.document;

/**
 * The extent a parent layout gives a child node on one axis (its rule 61 or 16): the node's value,
 * and the limit its rules are capped at. The graph applies these after the node's own brushes.
 */
public final class AvailableExtentChange extends BrushBase {
    public MeasureValue node;

    public AvailableExtentChange(float size, MeasureValue node) {
        super(size, node);
        this.node = node;
    }

    @Override
    public final void apply() {
        this.node.assignValue(this.size);
        this.node.maxHeight = this.size;
    }
}

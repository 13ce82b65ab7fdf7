package app.document;

/**
 * The extent a parent layout gives a child node on one axis (its rule 61 or 16): the limit the
 * node's rules are capped at. A value the node's own brushes left unset or larger takes the
 * extent; a smaller one (a rule being tried) stays. The graph applies these after the node's own
 * brushes.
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
        if (!(this.node.getValue() <= this.size)) {
            this.node.assignValue(this.size);
        }
    }
}

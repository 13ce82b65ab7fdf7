package app.document;

/**
 * The metrics of a layout block, as TextBoxAnimationBuilder reads them: the padding added to an
 * indented paragraph's end and whether the block's child container is measured instead of the
 * block. Only read in the tree: nothing in the tree creates it yet.
 */
public final class LayoutMetrics {
    public int padding;
    public boolean enabled;

    public LayoutMetrics() {
    }

    public LayoutMetrics(int padding, boolean enabled) {
        this.padding = padding;
        this.enabled = enabled;
    }
}

package app.document;

/** What a property needs to turn a specified value into a computed one: the node and its font size. */
public final class ComputeContext {
    public final SvgNode node;
    /** The font size, in points, that font-relative lengths are taken against. */
    public final double baseSize;

    public ComputeContext(SvgNode node, double baseSize) {
        this.node = node;
        this.baseSize = baseSize;
    }
}

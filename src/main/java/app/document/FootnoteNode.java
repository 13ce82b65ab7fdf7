/*
 * Media item that dispatches visitors to visitFootnoteNode; both visibility and enablement depend
 * on the source's child count.
 */
package app.document;

public final class FootnoteNode extends MediaItem {

    public FootnoteNode(Edge edge) {
        super(edge);
    }

    @Override
    public final void apply(RenderTarget visitor) {
        visitor.visitFootnoteNode(this);
    }

    @Override
    public final boolean isVisible() {
        // Only sources of type 9754 need children to be visible, but isEnabled requires children
        // for every type.
        return this.getSource().getNodeType() != 9754 || this.getSource().getChildCount() > 0;
    }

    @Override
    public final boolean isEnabled() {
        return this.getSource().getChildCount() > 0;
    }
}

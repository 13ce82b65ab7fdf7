/*
 * A media item that a RenderTarget visits as a text node.
 */
package app.document;

public final class TextNode5 extends MediaItem {

    public TextNode5(Edge edge) {
        super(edge, null);
    }

    public TextNode5(Edge edge, String s) {
        super(edge, s);
    }

    /**
     * Requires a title longer than one character.
     */
    @Override
    public final boolean isExtended() {
        return title.length() > 1
                && getOwner().isExtendable();
    }

    @Override
    public final void apply(RenderTarget visitor) {
        visitor.visitTextNode(this);
    }

    /**
     * Invisible when the owner is hidden, or when the owner has no objects and its text is empty
     * or starts with NUL.
     */
    @Override
    public final boolean isVisible() {
        if (getOwner().isHidden()) {
            return false;
        }
        if ((getOwner().getText().length() == 0 || getOwner()
                .getText().charAt(0) == 0)
                && getOwner().getObjectCount() == 0) {
            return false;
        }
        return true;
    }

}

package app.document;

/**
 * A group shape or drawing canvas in the shape tree (node type 17). Its content is the group's
 * GroupShape (or CanvasStyle) and its children are the shapes (type 18) and groups (type 17) it
 * holds; a visitor sees visitGroupShapeStart, the children, then visitGroupShapeEnd.
 */
public final class Actor extends RenderContext {

    public Actor(BaseNode2 document) {
        super(document, (byte) 1);
    }

    public Actor(BaseNode2 document, byte fillType) {
        super(document, fillType);
    }

    @Override
    public int getNodeType() {
        return 17;
    }

    @Override
    public final boolean accept(DocumentVisitor visitor) {
        return this.acceptChildren(visitor);
    }

    @Override
    public final int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitGroupShapeStart(this);
    }

    @Override
    public final int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitGroupShapeEnd(this);
    }

    /** A group holds only shapes and other groups. */
    @Override
    public final boolean acceptsChild(Node2 newChild) {
        return newChild.getNodeType() == 18 || newChild.getNodeType() == 17;
    }

    /** True when the group holds a shape or group; other nodes (such as type 37) do not count. */
    public final boolean hasChildShapes() {
        for (Node2 child = this.firstChild; child != null; child = child.nextSibling) {
            if (child instanceof RenderContext) {
                return true;
            }
        }
        return false;
    }

    /**
     * A group that has its own child coordinate size lays its children out in that space, so its
     * size is not taken from a relative width.
     */
    @Override
    public final boolean hasCustomLayout() {
        return this.getCoordWidth() > 0 && this.getCoordHeight() > 0;
    }
}

package app.document;

/**
 * The owner context of a layout tree (AbstractLayoutNode.owner, reached from any node through
 * ViewNode.getOwnerContext): the document the tree lays out, whose layout options and listener
 * ViewNode.dispatch reports size events to.
 */
public class NodeOwner {
    public Document2 slide;

    public NodeOwner(Document2 slide) {
        this.slide = slide;
    }
}

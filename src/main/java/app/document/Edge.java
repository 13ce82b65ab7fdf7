package app.document;

/**
 * The layout edge: one piece of a layout node's output. Its owner is the layout node (or box) that
 * made it, next/prev chain it to the pieces before and after it in the flow, and its parent is the
 * container box that holds it. A piece split across boxes keeps its other parts in prevPart and
 * nextPart; a chained piece links to its run in other boxes through prevLink and nextLink.
 */
public abstract class Edge extends LayoutNode3 {

    public Edge next;
    public Edge prev;

    public Edge prevPart;
    public Edge nextPart;

    /** The same run's pieces before and after this one when it continues in other boxes. */
    public Edge prevLink;
    public Edge nextLink;

    public ViewNode owner;

    public int height;

    public ViewNode getOwner() {
        return owner;
    }

    public void setOwner(ViewNode owner) {
        this.owner = owner;
    }

    /** The box that holds this edge (the parent link that ContainerBox.attach sets). */
    @Override
    public ContainerBox getParent() {
        return (ContainerBox) parent;
    }

    public ContainerBox getOwnerBox() {
        return getParent();
    }

    public ContainerBox getContainer() {
        return getParent();
    }

    public void setParentBox(ContainerBox box) {
        setParent(box);
    }

    public boolean isAttached() {
        return parent != null;
    }

    /** Takes this edge out of the box that holds it, so it never has two parents. */
    public void ensureDetached() {
        if (getParent() != null) {
            getParent().removeChild(this, false);
        }
    }

    public Edge getNext() {
        return next;
    }

    public Edge getPrevious() {
        return prev;
    }

    public Edge next() {
        return getNext();
    }

    /** The next edge in the same box; null past the box's last child. */
    public Edge getNextSibling() {
        Edge n = getNext();
        return n != null && parent != null && n.parent == parent && getParent().lastChild != this ? n : null;
    }

    public Edge nextSibling() {
        return getNextSibling();
    }

    /** The next edge of the same owner: the walk stops where the chain passes to another owner. */
    public Edge nextEdge() {
        return next != null && next.owner == owner ? next : null;
    }

    public Edge getNextEdge() {
        return nextEdge();
    }

    public Edge getPreviousEdge() {
        return prev != null && prev.owner == owner ? prev : null;
    }

    /** The nearest enclosing box whose type has a bit of mask. */
    public ContainerBox getAncestor(int mask) {
        for (ContainerBox box = getParent(); box != null; box = box.getParent()) {
            if ((box.getType() & mask) != 0) {
                return box;
            }
        }
        return null;
    }

    /*
     * One type code under the names the callers use. Each concrete edge answers one of
     * getKind, getType or getTypeCode; the others read it through this chain.
     */
    @Override
    public int getKind() {
        return getType();
    }

    public int getType() {
        return getTypeCode();
    }

    public int getTypeCode() {
        return getKind();
    }

    public final int edgeType() {
        return getType();
    }

    public final int getNodeType() {
        return getType();
    }

    public int getHeight() {
        return height;
    }
}

package app.document;

/**
 * The layout edge: one piece of a layout node's output. Its owner is the layout node (or box) that
 * made it, next/prev chain it to the pieces before and after it in the flow, and its parent is the
 * container box that holds it. A piece split across boxes keeps its other parts in prevPart and
 * nextPart; a chained piece links to its run in other boxes through prevLink and nextLink.
 */
public abstract class Edge extends LayoutNode3 implements app.document.lib.Visitable {

    public Edge next;
    public Edge prev;

    public Edge prevPart;
    public Edge nextPart;

    /** The same run's pieces before and after this one when it continues in other boxes. */
    public Edge prevLink;
    public Edge nextLink;

    public ViewNode owner;

    /** The column node (section columns) whose run of containers or boxes this edge is in. */
    public ColumnLayout2 column;

    /** Position in the box (thousandths), size, and the text range the edge shows. */
    public int left;
    public int top;
    public int height;
    public int start;
    public int length;

    /** Pending re-layout bits. */
    public int dirtyFlags;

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

    public void setColumn(ColumnLayout2 column) {
        this.column = column;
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

    /** Takes this edge out of the chain of the node that holds it. */
    public void detach() {
        if (parent != null) {
            parent.removeChild(this);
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

    public Edge previous() {
        return getPrevious();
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

    /** The previous edge in the same box, null at the box's start. */
    public Edge getPrevInLine() {
        return prev != null && prev.parent == parent ? prev : null;
    }

    public Edge getNextInLine() {
        return next != null && next.parent == parent ? next : null;
    }

    /** How many boxes enclose this edge. */
    public int getLevel() {
        int level = 0;
        for (ContainerBox box = getParent(); box != null; box = box.getParent()) {
            level++;
        }
        return level;
    }

    public boolean isRoot() {
        return parent == null;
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

    public final int partType() {
        return getType();
    }

    public int getHeight() {
        return height;
    }

    /** The least height the edge can take; a plain edge keeps its own. */
    public int getMinHeight() {
        return getHeight();
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    /** left in the low half, top in the high half. */
    public long getOrigin() {
        return app.render.MathUtil.packIntPair(getLeft(), getTop());
    }

    public long getLocation() {
        return getOrigin();
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    public int getEnd() {
        return getStart() + getLength();
    }

    /** An edge with nothing to show. */
    public abstract boolean isEmpty();

    /**
     * Adds flags to the pending re-layout bits. True when they were all pending already, so a
     * caller has nothing more to propagate.
     */
    public boolean setDirtyFlags(int flags) {
        if ((dirtyFlags & flags) == flags) {
            return true;
        }
        dirtyFlags |= flags;
        return false;
    }

    public void markDirty(int flags) {
        setDirtyFlags(flags);
    }

    public void invalidate(int flags) {
        setDirtyFlags(flags);
    }

    public void invalidate() {
        invalidate(1);
    }

    /** Laid out: nothing pending. */
    public void validate() {
        dirtyFlags = 0;
    }
}

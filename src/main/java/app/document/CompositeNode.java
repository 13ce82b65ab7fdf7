package app.document;

/**
 * A layout node that holds layout nodes and keeps its own first and last edge (a table cell,
 * LayoutNode5, holds the paragraphs and nested tables laid out in it). Its subclasses name the
 * LayoutNode3 hooks in their own words: resolveTarget is the container an edge goes into,
 * get/setFirstEdge and get/setLastEdge are the edge run, insertChild and unlinkChild add and
 * remove a child node, and setConstraints sets the layout style.
 */
public abstract class CompositeNode extends LayoutBase {

    /** The container box the edge is attached to. */
    public abstract ContainerBox resolveTarget(Edge edge);

    public abstract Edge getFirstEdge();

    public abstract Edge getLastEdge();

    public abstract void setFirstEdge(Edge edge);

    public abstract void setLastEdge(Edge edge);

    @Override
    public ContainerBox getHandler(Edge edge) {
        return resolveTarget(edge);
    }

    @Override
    public Edge firstChild() {
        return getFirstEdge();
    }

    @Override
    public Edge lastChild() {
        return getLastEdge();
    }

    @Override
    public void setFirstChild(Edge edge) {
        setFirstEdge(edge);
    }

    @Override
    public void setLastChild(Edge edge) {
        setLastEdge(edge);
    }

    /** Sets the layout style; a different style object tells the parent that this child changed. */
    public void setConstraints(Style3 state) {
        if (this.layoutState != state) {
            this.layoutState = state;
            onStyleChanged();
        }
    }

    @Override
    public void setLayoutState(Style3 state) {
        setConstraints(state);
    }

    /** Tells the parent that this child changed (a LayoutBlock then sends its change notice). */
    public void onStyleChanged() {
        if (this.parent != null) {
            this.parent.onChildChanged(this);
        }
    }

    /** Takes the layout style of the next sibling; subclasses first copy their own settings. */
    public void syncFromNext() {
        LayoutNode3 following = this.next;
        if (following != null) {
            setConstraints(following.layoutState);
        }
    }

    /** Links node in after the first argument, else before the second, else as the only child. */
    public void insertChild(LayoutNode3 after, LayoutNode3 before, LayoutNode3 node) {
        super.onChildrenChanged(after, before, node);
    }

    @Override
    public void onChildrenChanged(LayoutNode3 after, LayoutNode3 before, LayoutNode3 node) {
        insertChild(after, before, node);
    }

    /** Takes child out of the children and clears its links. */
    public void unlinkChild(LayoutNode3 child) {
        LayoutNode3 before = child.prev;
        LayoutNode3 after = child.next;
        if (before != null) {
            before.next = after;
        } else if (firstChild == child) {
            firstChild = after;
        }
        if (after != null) {
            after.prev = before;
        } else if (lastChild == child) {
            lastChild = before;
        }
        child.prev = null;
        child.next = null;
        child.setParent(null);
    }

    /** Unlinks every child node. */
    public void clearChildren() {
        while (firstChild != null) {
            unlinkChild(firstChild);
        }
    }

    /** A node with no child nodes. */
    public boolean isEmpty() {
        return firstChild == null;
    }
}

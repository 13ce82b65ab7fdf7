/*
 * Abstract base for layout tree nodes, linked to a parent and to siblings through next and prev.
 * Each node owns a doubly linked run of Edge children whose ends come from overridable firstChild,
 * lastChild, setFirstChild and setLastChild, which are empty or return null here. The insert and
 * remove methods splice edges and set their owner, while attachment goes through getHandler and
 * each edge's container. The class also provides ancestor searches by a kind bitmask, dirty flag
 * propagation up to the document, and a reflow state stack that packs two bits per level into the
 * document's reflow context. Several methods throw unless a subclass overrides them.
 */
package app.document;

import java.util.ArrayList;

public abstract class LayoutNode3 extends ViewNode {

    public Style3 layoutState;
    public BlockBox2 root;
    public IndexRange2 style = IndexRange2.DEFAULT;

    public LayoutNode3 next;
    public LayoutNode3 prev;

    /**
     * Attaches each child in list order through the handler that getHandler picks for it.
     */
    public void attachChildren() {

        for (Edge a = this.firstChild(); a != null; a = a.next) {
            a.getContainer();
            getHandler(a).attach(a);
        }

    }

    /**
     * Runs only when the first child has a container. Each child is then removed through its own
     * container.
     */
    public void detachChildren() {

        if (this.firstChild() != null && this.firstChild().getContainer() != null) {

            for (Edge a = this.firstChild(); a != null; a = a.next) {
                a.getContainer().removeChild(a, true);
            }

        }

    }

    /**
     * Kind mask 2 returns the nearest node, this one included, whose kind has bit 2 set.
     */
    public final StoryNode asPlot() {
        return (StoryNode) findAncestorOfType(2);
    }

    public void insertNode(LayoutNode3 tq) {
        throw new IllegalStateException();
    }

    public Edge firstChild() {
        return null;
    }

    public Edge lastChild() {
        return null;
    }

    /**
     * Unlinks t from its neighbours, moves the first and last ends when t was an end, and clears
     * t's owner. t's own prev and next are left unchanged.
     */
    public void removeChild(Edge t) {
        t.getOwner();
        Edge prev = t.prev;
        Edge next = t.next;
        if (prev != null) {
            prev.next = next;
        }
        if (next != null) {
            next.prev = prev;
        }
        if (t == lastChild()) {
            setLastChild(prev);
        }
        if (t == firstChild()) {
            setFirstChild(next);
        }
        t.setOwner(null);

    }

    /**
     * previous is the sibling to insert after and following the one to insert before. previous
     * wins when both are given, and with neither, edge keeps its existing links.
     */
    public void insertChildAt(Edge following, Edge previous, Edge edge, boolean notify) {

        edge.getOwner();
        Edge last = this.lastChild();
        Edge first = this.firstChild();

        boolean hasPrevSibling = previous != null;

        // insert after the previous sibling
        if (hasPrevSibling) {

            edge.prev = previous;
            edge.next = previous.next;
            previous.next = edge;
            // Example: inserting E after A in A, B gives A, E, B with B.prev set to E. If A was
            // the last child, last.next is now E, so the end check below moves last to E.
            if (edge.next != null) edge.next.prev = edge;

        // insert before the next sibling
        } else {

            if (following != null) {
                edge.next = following;
                edge.prev = following.prev;
                following.prev = edge;
                if (edge.prev != null) {
                    edge.prev.next = edge;
                }
            }

        }

        // first or last moves to edge when the list was empty or edge went past the old end.
        if (last == null || last.next == edge) last = edge;
        if (first == null || first.prev == edge) first = edge;

        // The owner is set before the ends are stored, so the new first or last edge already
        // belongs to this node.
        edge.setOwner(this);
        setLastChild(last);
        setFirstChild(first);

        // Attaches edge only when notify is set and edge has no container yet.
        if (edge.getContainer() == null && notify) {
            this.getHandler(edge).attach(edge);
            edge.getContainer();
        }

    }

    /** insertChildAt under the name the story nodes use: previous is the sibling to insert after. */
    public void insertEdge(Edge previous, Edge following, Edge edge, boolean notify) {
        insertChildAt(following, previous, edge, notify);
    }

    public void removeEdge(Edge edge) {
        removeChild(edge);
    }

    /**
     * Counts nodes of kind exactly 4, starting from this node and going up to, but not including,
     * the first kind-2 node or past the root. Example: kinds 4, 8, 4, 2 going upward give 2.
     */
    public final int countFourAncestors() {

        int kj = 0;

        LayoutNode3 ae = this;

        while (ae != null && ae.getKind() != 2) {

            if (ae.getKind() == 4) {
                kj++;
            }

            ae = ae.parent;

        }

        return kj;

    }

    public void setFirstChild(Edge t1) {
    }

    public void setLastChild(Edge t1) {
    }

    public void onChildChanged(LayoutNode3 tq) {
    }

    public ContainerBox getHandler(Edge t1) {
        throw new IllegalStateException();
    }

    public void onChildrenChanged(LayoutNode3 tq1, LayoutNode3 tq2, LayoutNode3 tq3) {
    }

    /**
     * Moves every child to the end of nd1. collectChildren returns last to first, so counting down
     * removes the earliest child first. nd1 is told its new range starts after its old last child,
     * and the edges are then attached again through the handler.
     */
    public void reparentChildren(LayoutBase nd1) {

        LayoutNode3 lastParent = this.parent;
        if (nd1 == null) {
            // The default target is the parent's previous sibling, which must be a LayoutBase.
            nd1 = (LayoutBase) lastParent.prev;
        }

        ArrayList<Edge> ea1 = collectChildren(null);

        for (int i = ea1.size() - 1; i >= 0; i--) {
            ea1.get(i).getContainer().removeChild(ea1.get(i), true);
        }

        this.parent.onChildChanged(this);
        nd1.onChildrenChanged(nd1.lastChild, null, this);

        for (Edge t1 : ea1) {
            getHandler(t1).attach(t1);
        }

    }

    /**
     * Like reparentChildren, but the children go before nd1's first child. Removal here runs from
     * the last child to the first.
     */
    public void reparentChildrenAfter(LayoutBase nd1) {

        LayoutNode3 lastParent = this.parent;
        if (nd1 == null) {
            // The default target is the parent's next sibling, which must be a LayoutBase.
            nd1 = (LayoutBase) lastParent.next;
        }

        ArrayList<Edge> ea1 = collectChildren(null);

        for (Edge t1 : ea1) {
            t1.getContainer().removeChild(t1, true);
        }

        this.parent.onChildChanged(this);
        nd1.onChildrenChanged(null, nd1.firstChild, this);

        for (Edge t1 : ea1) {
            getHandler(t1).attach(t1);
        }

    }

    public boolean dirty;

    /**
     * Applies to a kind-32 inline under a kind-16 parent, with a kind-4 previous sibling and a
     * next sibling that is the last InlineNode. In that case, if the next sibling's only line is
     * unlocked, has a parent, starts and ends with the same item, and that item has type 0x5449,
     * the line's state becomes 3. The parent is notified in every case.
     */
    public void refreshParent() {

        if (getKind() == 32) {

            InlineNode q1 = (InlineNode) this;

            if (q1.parent != null
                    && q1.parent.getKind() == 16) {

                if (q1.prev != null
                        && q1.prev.getKind() == 4) {

                    if (q1.next != null
                            && q1.next.hasNoNext()
                            && q1.next instanceof InlineNode) {

                        boolean xi;

                        InlineNode ia = (InlineNode) q1.next;

                        // xi is true when the next node has a marker or a line.
                        xi = !(ia.marker == null && ia.firstLine == null);
                        if (xi) {

                            Container4 d1 = ia.firstLine;

                            if (d1 == ia.lastLine && d1 != null
                                    && d1.parent != null
                                    && !d1.isLocked()) {

                                BoxItem2 w1 = (BoxItem2) d1.first;
                                BoxItem2 w2 = (BoxItem2) d1.last;

                                xi = (w1 == w2);

                                if (xi && w1.getType() == 0x5449) {
                                    d1.setState(3);
                                }

                            }

                        }

                    }

                }

            }

        }

        if (this.parent != null) {
            this.parent.onChildChanged(this);
        }

    }

    public abstract int getKind();

    public ArrayList<LayoutNode3> getSiblings(LayoutNode3 select) {
        return null;
    }

    /**
     * Walks backward from te, or from the last child when te is null. It collects edges owned by
     * this node, passes over edges with no owner, and stops at the first edge owned by another
     * node. Example: children A, B, C with te null give C, B, A.
     */
    public ArrayList<Edge> collectChildren(Edge te) {

        te = (te == null) ? this.lastChild() : te;

        ArrayList<Edge> d1 = new ArrayList<>();

        for (; te != null; te = te.prev) {

            if (this == te.getOwner()) {
                d1.add(te);
            } else if (te.getOwner() != null) {
                break;
            }

        }

        return d1;

    }

    /**
     * Returns the nearest node, this one included, whose kind shares any bit with mask.
     * getRootNode uses mask 1 and asPlot uses mask 2.
     */
    public final LayoutNode3 findAncestorOfType(int mask) {

        LayoutNode3 ae = this;

        while (ae != null) {

            if (((ae.getKind() & mask) != 0)) {
                return ae;
            }

            ae = ae.parent;

        }

        return null;

    }

    public void relayout() {
        throw new IllegalStateException();
    }

    /**
     * The identity check makes relayout run only when the state object actually changes.
     */
    public void setLayoutState(Style3 aw3) {

        if (this.layoutState == aw3) {
            return;
        }

        this.layoutState = aw3;

        relayout();

    }

    public final boolean hasNoPrev() {
        return this.prev == null;
    }

    public final boolean hasNoNext() {
        return this.next == null;
    }

    public LayoutNode3 getFirstLeaf() {
        throw new IllegalStateException();
    }

    /**
     * Clears dirty up the parent chain and stops at the first node that is already clean. The
     * document is marked clean only when the chain reaches a node with no parent.
     */
    public void propagateClean() {

        if (!dirty) {
            return;
        }

        dirty = false;

        if (this.parent != null) {
            this.parent.propagateClean();
        } else {
            getOwnerDocument().markClean();
        }

    }

    // the reflow state stack packs two bits per level into one int
    public final void pushState(int reflowState) {

        IntHolder stack = getOwnerDocument().getReflowContext().stack;
        int current = stack.value;

        // Either of the top two bits set means another shift would push out the oldest level.
        if ((current >>> 30) != 0) {
            throw new IllegalStateException("The stack is full.");
        }

        // The stored level is the low two bits plus one, so a level can be 1, 2 or 3, and 0 means
        // empty. State 3 gives 4 and is rejected. Sixteen levels fit before the full check fires.
        // Example: pushing state 1 onto 0b10 gives 0b1010.
        int level = (reflowState & 3) + 1;

        if (level > 3) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: reflowState");
        }

        stack.value = current << 2;
        stack.value |= level;

    }

    public final void popState() {

        IntHolder s0 = getOwnerDocument().getReflowContext().stack;
        if (s0.value == 0) {
            throw new IllegalStateException("The stack is empty.");
        }
        // Drops the top level. A single remaining level of 1 to 3 shifts down to 0, which counts
        // as empty.
        s0.value >>= 2;

    }

    /**
     * Scans forward from te over edges owned by this node and returns the first that has a
     * container. The scan stops at an edge with another owner or at the end.
     */
    public final Edge findNextChild(Edge te) {

        te.getOwner();

        Edge ce = te;

        while (ce != null && this == ce.getOwner()) {
            if (ce.getContainer() != null) {
                return ce;
            }

            ce = ce.next;

        }

        return null;

    }

    /**
     * Mirrors findNextChild, scanning backward through prev.
     */
    public final Edge findPrevChild(Edge te) {

        te.getOwner();

        Edge ce = te;

        while (ce != null && this == ce.getOwner()) {

            if (ce.getContainer() != null) {
                return ce;
            }

            ce = ce.prev;

        }

        return null;

    }

    /**
     * setActive and isReady both read and write the dirty flag.
     */
    @Override
    public final void setActive(boolean b) {
        dirty = b;
    }

    /**
     * The root is found once with kind mask 1 and then cached. A null result is searched for again
     * on the next call.
     */
    @Override
    public BlockBox2 getRootNode() {
        if (root == null) {
            root = (BlockBox2) findAncestorOfType(1);
        }
        return root;
    }

    @Override
    public final boolean isReady() {
        return dirty;
    }

    public void ensureLayout() {
        throw new IllegalStateException();
    }

}

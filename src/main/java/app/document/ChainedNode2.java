/*
 * Links nodes of kind 0x4000 into a prev/next chain that can span several LayoutBox3 owners. Size,
 * start, end and level are answered from the first child or the owner box. moveTo sends incoming
 * children to a node of the same layout inside the target box, cloning this node when the box has
 * none. linkAt moves the node itself to the start or end of another box, either by handing its
 * edges to a same-layout neighbour or by splicing it into the chain beside the target's contents.
 * getPrevious and getNext hide neighbours that belong to a different owner box.
 */
package app.document;

import java.util.ArrayList;

public final class ChainedNode2 extends ChainableNode {

    /**
     * Adds the first child's offset to the first child's own extent and stores the sum in
     * cachedTotal before returning it; an offset of 4 and a child extent of 10 give 14.
     */
    @Override
    public final int getExtent() {
        int own = firstChild.getOffset();
        int childValue = firstChild.getExtent();
        this.cachedTotal = own + childValue;
        return this.cachedTotal;
    }

    /**
     * Edges of any other kind that move into a LayoutBox3 are sent to a ChainedNode2 of this
     * layout inside that box. The box's last child is reused when its layout matches; otherwise a
     * clone of this node is registered with the layout, appended to the box and used as the new
     * parent.
     */
    @Override
    public final void moveTo(Edge edge, ContainerBox parent) {
        if (edge.getKind() != 0x4000 && (parent instanceof LayoutBox3)) {
            LayoutBox3 targetBox = (LayoutBox3) parent;
            ChainedNode2 candidate = (ChainedNode2) targetBox.lastChild;
            ContainerBox nextParent;
            if (targetBox.isEmpty() || candidate.layout != this.layout) {
                ContainerBox clone = (ContainerBox) this.cloneNode();
                this.layout.registerClone(this, this.nextLink, clone, false);
                targetBox.appendChild(clone);
                nextParent = clone;
            } else {
                nextParent = candidate;
            }
            parent = nextParent;
        }
        super.moveTo(edge, parent);
    }

    /**
     * Returns 0 for an empty node, so the first child is read only when one exists.
     */
    @Override
    public final int getSize() {
        if (isEmpty()) {
            return 0;
        }
        int own = firstChild.getOffset();
        int childValue = firstChild.getSize();
        return own + childValue;
    }

    /**
     * Does nothing when this node already belongs to targetBox. appendAtEnd chooses between the
     * end of targetBox, judged from nextLink, and its start, judged from prevLink.
     */
    public final void linkAt(LayoutBox3 targetBox, boolean appendAtEnd) {
        if (getOwnerBox() == targetBox) {
            return;
        }
        // When the chain neighbour on that side shares this node's layout, the node's edges are
        // handed to that neighbour and the node itself stays where it is.
        if (appendAtEnd && this.nextLink != null && ((ChainedNode2) this.nextLink).layout == this.layout) {
            this.nextLink.getOwnerBox();
            updateChildren((ChainedNode2) this.nextLink, true);
            getOwnerBox();
            return;
        }
        if (!appendAtEnd && this.prevLink != null && ((ChainedNode2) this.prevLink).layout == this.layout) {
            this.prevLink.getOwnerBox();
            updateChildren((ChainedNode2) this.prevLink, false);
            getOwnerBox();
            return;
        }

        // Otherwise the node leaves its current box, is marked dirty and is unlinked from the
        // chain by joining its two neighbours to each other.
        ContainerBox originalBox = (LayoutBox3) getOwnerBox();
        getOwnerBox().removeChild(this, true);
        this.markDirty(1);

        if (this.prevLink != null) {
            this.prevLink.nextLink = this.nextLink;
        }
        if (this.nextLink != null) {
            this.nextLink.prevLink = this.prevLink;
        }

        Edge anchorBefore;
        Edge anchorAfter;
        Edge prevRef;
        Edge nextRef;

        // New neighbours are taken from the original and target boxes' edge children, falling back
        // to the old chain links. If both sides resolve to the same edge, one side is dropped so
        // the node is not linked to that edge twice.
        if (appendAtEnd) {
            prevRef = originalBox.firstChild != null ? originalBox.firstChild : this.prevLink;
            nextRef = targetBox.lastChild != null ? targetBox.lastChild : (targetBox.nextLink != null ? this.nextLink : null);
            if (nextRef == prevRef) {
                nextRef = null;
            }
            anchorBefore = prevRef;
            anchorAfter = nextRef;
        } else {
            nextRef = targetBox.firstChild != null ? targetBox.firstChild : (targetBox.prevLink != null ? this.prevLink : null);
            prevRef = originalBox.lastChild != null ? originalBox.lastChild : this.nextLink;
            if (prevRef == nextRef) {
                nextRef = null;
            }
            anchorBefore = nextRef;
            anchorAfter = prevRef;
        }

        this.prevLink = null;
        this.nextLink = null;
        this.prevLink = anchorBefore;
        if (anchorBefore != null) {
            anchorBefore.nextLink = this;
        }
        this.nextLink = anchorAfter;
        if (anchorAfter != null) {
            anchorAfter.prevLink = this;
        }

        // After the splice the node becomes the target's last child when appending, or its first
        // child when prepending, and also fills the other end when the target had none.
        targetBox.markDirty(3);
        if (appendAtEnd) {
            targetBox.lastChild = this;
            if (targetBox.firstChild == null) {
                targetBox.firstChild = this;
            }
        } else {
            targetBox.firstChild = this;
            if (targetBox.lastChild == null) {
                targetBox.lastChild = this;
            }
        }

        attachTo(targetBox);
    }

    /**
     * A chain neighbour in another owner box is reported as null, so navigation through
     * getPrevious and getNext stays inside one box.
     */
    @Override
    public final Edge getPrevious() {
        getOwnerBox();
        if (this.prevLink != null && this.prevLink.getOwnerBox() == getOwnerBox()) {
            return this.prevLink;
        }
        return null;
    }

    @Override
    public final Edge getNext() {
        getOwnerBox();
        if (this.nextLink != null && this.nextLink.getOwnerBox() == getOwnerBox()) {
            return this.nextLink;
        }
        return null;
    }

    /**
     * Start, end and level all come from the owner box, so this node keeps no position of its own.
     */
    @Override
    public final int getStart() {
        return getOwnerBox().getStart();
    }

    @Override
    public final int getEnd() {
        return getOwnerBox().getEnd();
    }

    /**
     * Hands every edge collected from this node to sibling through reassignTo, taking the last
     * edge first when appendAtEnd and the first edge first otherwise.
     */
    public final void updateChildren(ChainedNode2 sibling, boolean appendAtEnd) {
        ArrayList<Edge> edges = collectEdges(null, null);
        int i;
        if (appendAtEnd) {
            i = edges.size() - 1;
            while (i >= 0) {
                edges.get(i).reassignTo(sibling);
                i--;
            }
        } else {
            i = 0;
            while (i < edges.size()) {
                edges.get(i).reassignTo(sibling);
                i++;
            }
        }
    }

    /**
     * Edges of this kind are the ones moveTo passes straight to the base behaviour.
     */
    @Override
    public final int getKind() {
        return 0x4000;
    }

    @Override
    public final int getLevel() {
        return getOwnerBox().getLevel();
    }
}

package app.document;

/**
 * A box of a label's layout: a balloon, or one of the boxes a balloon stacks (DataLabelRenderer),
 * and the head box of an item TimedRelinkAction gathers back into its node. element is what the
 * box shows: an edge of the laid-out document (a link box, kind 8, for a label that refers to
 * another) or the node whose text it holds.
 */
public abstract class LabelBox extends ContainerBox {

    public Object element;

    /**
     * Moves this box into target: after its last child when atEnd, else before its first. The
     * box leaves its old place in the flow chain only when it moves in front; an appended box
     * keeps its links where they already follow the target's last child.
     */
    public void moveTo(LayoutBox3 target, boolean atEnd) {
        Edge first = target.firstChild;
        if (atEnd || first == null) {
            target.addChild(this);
            return;
        }
        if (first == this) {
            return;
        }
        ContainerBox old = getParent();
        if (old != null) {
            old.removeChild(this, true);
        } else {
            if (prev != null) {
                prev.next = next;
            }
            if (next != null) {
                next.prev = prev;
            }
        }
        prev = first.prev;
        if (first.prev != null) {
            first.prev.next = this;
        }
        next = first;
        first.prev = this;
        setParentBox(target);
        target.firstChild = this;
    }
}

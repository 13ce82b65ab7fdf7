/*
 * Typesetter step that keeps a node's items linked as one chain of label boxes and moves or
 * removes the node as layout proceeds. prepare pulls stray items into the node and relinks their
 * head and tail boxes in container order. canSkip moves items into a box found near the node's
 * container and removes the node if that leaves it empty. fit writes the remaining level gap; at
 * zero and when not left-to-right, it moves the node's content into a fragment of a neighboring
 * box and removes the node.
 */
package app.document;

import app.util.CommonUtils;
import java.util.ArrayList;

public final class TimedRelinkAction extends Typesetter {

    @Override
    public final void prepare() {
        // Nothing is relinked on the last line.
        if (this.lastLine) {
            return;
        }
        // Move every item that does not lie wholly inside this node back into it.
        ArrayList pieces = ((LayoutBox4) this.node.getContainer()).getChildren();
        for (BoxItem curIw : (ArrayList<BoxItem>) pieces) {
            ChildNode curItem = (ChildNode) curIw.getLayout();
            if (((LabelBox) curItem.head).getContainer() == this.node && ((LabelBox) curItem.tail).getContainer() == this.node) {
                continue;
            }
            curItem.detach();
            ((LabelBox) curItem.head).moveTo(this.node, false);
        }
        ListLevelHandler last = (ListLevelHandler) this.node;
        if (last == null) {
            throw null;
        }
        if (pieces.size() != 0) {
            // The box before the old head and the box after the old end are saved first, because
            // the loop below rewrites next and prev links.
            LabelBox head = (LabelBox) ((LabelBox) last.head).prev;
            LabelBox after = (LabelBox) ((LabelBox) last.end).next;
            int i = 0;
            boolean dirty = false;
            // Chain each item's tail to the head of the item after it.
            while (i < pieces.size() - 1) {
                ChildNode cur = (ChildNode) ((BoxItem) pieces.get(i)).getLayout();
                i++;
                ChildNode next = (ChildNode) ((BoxItem) pieces.get(i)).getLayout();
                ((LabelBox) cur.head).getContainer();
                ((LabelBox) next.head).getContainer();
                LabelBox tail = (LabelBox) cur.tail;
                LabelBox oldNext = (LabelBox) tail.next;
                LabelBox nextHead = (LabelBox) next.head;
                if (oldNext != nextHead) {
                    tail.next = nextHead;
                    nextHead.prev = tail;
                    dirty = true;
                }
            }
            // Relinking happens only if some link changed. The end becomes the last item's tail,
            // which then points on to the saved box.
            if (dirty) {
                (last.end = (LabelBox) ((ChildNode) ((BoxItem) CommonUtils.elementFromEnd(pieces, 1)).getLayout()).tail).next = after;
                // When the item at the current head belongs to another container, the first
                // piece's head is spliced in mid-chain. Otherwise it becomes the node's head and
                // links back to the saved box before the old head.
                BoxItem oldFirst = (BoxItem) TableCellGroup.itemOf((LabelBox) last.head);
                LabelBox cur2 = (LabelBox) ((ChildNode) ((BoxItem) pieces.get(0)).getLayout()).head;
                if (oldFirst.getAncestor(2) != last.getContainer()) {
                    // Find the first box whose item belongs to this container and splice in front of it.
                    Edge pg = last.head;
                    LabelBox box;
                    while (true) {
                        box = (LabelBox) pg;
                        if (((ChildNode) box.owner).getItem().getAncestor(2) == last.getContainer()) {
                            break;
                        }
                        pg = box.next;
                    }
                    LabelBox prevBox = (LabelBox) box.prev;
                    prevBox.next = cur2;
                    cur2.prev = prevBox;
                    return;
                }
                last.head = cur2;
                cur2.prev = head;
            }
        }
    }

    @Override
    public final boolean canSkip() {
        // An empty node is never skipped.
        if (this.node.isEmpty()) {
            return false;
        }
        LayoutBox4 yg = (LayoutBox4) this.node.getContainer();
        LayoutBox4 target;
        found:
        {
            // Inside a composite body, the first child with code 21788 or 10528 selects the
            // adjacent box. Children with codes 0 and 21537 are passed over, and any other code,
            // an empty container or a TextBody body falls back to the following box.
            if (!yg.isEmpty()) {
                Edge body = yg.body;
                if (!(body instanceof TextBody)) {
                    for (BoxItem2 zw = ((CompositeBody) body).getFirstChild();
                         zw != null;
                         zw = (BoxItem2) zw.getNextSibling()) {
                        if (zw.getTypeCode() == 21788 || zw.getTypeCode() == 10528) {
                            target = yg.getAdjacent(false);
                            break found;
                        }
                        if (zw.getTypeCode() != 0 && zw.getTypeCode() != 21537) {
                            break;
                        }
                    }
                }
            }
            target = yg.getFollowing();
        }
        if (target == null) {
            return false;
        }
        ArrayList items = getItems();
        // Scans from the last item down, moving each item that lies under the target into a new
        // fragment of the target.
        for (int newIndex = items.size() - 1; newIndex >= 0; --newIndex) {
            if (((BoxItem) items.get(newIndex)).getAncestor(2) == target) {
                ChildNode child = (ChildNode) ((BoxItem) items.get(newIndex)).getLayout();
                LayoutBox3 fragment = ((FragmentFactory) child.owner).createFragment(target, true);
                ((LabelBox) child.head).moveTo(fragment, true);
            }
        }
        // The node is removed only when no item is left in it.
        if (!this.node.isEmpty()) {
            return false;
        }
        this.node.remove();
        return true;
    }

    @Override
    public final boolean fit(IntHolder ownerComp) {
        // ownerComp receives level minus depth, floored at 0. Level 3 at depth 1 writes 2 and
        // returns false. Level 1 at depth 3 writes 0, and then, unless leftToRight, the node is
        // removed and true is returned.
        if ((ownerComp.value = Math.max(0, this.level - this.node.getDepth())) == 0 && !this.leftToRight) {
            if (!this.node.isEmpty()) {
                // A non-empty node first links its content into a fragment of the next container
                // when that container is a LayoutBox4, and otherwise into a fragment of the
                // container's parent box.
                Container next = (Container) this.node.getContainer().next;
                LayoutBox4 grandParent = next instanceof LayoutBox4
                        ? (LayoutBox4) next
                        : null;
                LayoutBox4 parent = grandParent == null
                        ? (LayoutBox4) this.node.getContainer().getParentBox()
                        : grandParent;
                LayoutBox3 itemLevel = ((FragmentFactory) this.node.owner).createFragment(parent, true);
                this.node.head.link(itemLevel);
            }
            this.node.remove();
            return true;
        }
        return false;
    }
}

/*
 * Handles boxes linked through prev and next inside a ColumnLayout2 parent, where consecutive
 * boxes that share one groupHead reference form a group. Navigation helpers walk groups forward
 * and backward and, when a layout runs out of boxes, hop to a neighbouring layout's startNode or
 * endNode, skipping boxes that have no parent block. Sizes and offsets come from child content,
 * while createVisual caches a Builder with an optional separator line and bounds taken from the
 * parent's AxisLayout tickValues. relink either defers to the superclass or, for an empty target
 * that leads the row, swaps layout infos and hands content from head onward to the target before
 * marking it dirty.
 */
package app.document;

import app.document.CharRanges;
import app.render.Bounds;
import app.render.Builder;
import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.PaintFactory;
import app.render.PathNode;
import app.render.Visitable;
import app.document.ref.Ref;

import java.util.ArrayList;
import java.util.Iterator;

public class LayoutBox4 extends ContainerBox {
    /**
     * Shared first box of this box's group; membership is tested by reference equality of this
     * field, and the head points at itself.
     */
    public LayoutBox4 groupHead;
    /**
     * getSize treats Integer.MIN_VALUE as not yet computed and otherwise returns this stored
     * value.
     */
    public int cachedSize;
    /**
     * Cleared on every box reached by setDirtyFlags; needsLeadingSpace answers false while the
     * previous box has it set.
     */
    public boolean dirty;
    /**
     * Created lazily by getOrCreateInfo and exchanged with the target's info when relink swaps
     * content; its owner is pointed back at the box that holds it.
     */
    public LayoutInfo layoutInfo;
    /**
     * Suffix and prefix are reparented during a swap and receive dirty flags that carry bit 4;
     * either one makes a group non-plain, and a suffix is required for isSplittableGroup.
     */
    public ListLevelHandler suffix;
    public ListLevelHandler prefix;

    /**
     * Takes the largest end plus extent of the last content over every non-empty member of the
     * group starting at head, and all-empty groups give 0. Example: members ending at 300 with
     * extent 50 and at 500 with extent 20 give 550.
     */
    public static int maxExtent(LayoutBox4 head) {
        Iterator<LayoutBox4> iterator = head.groupMembers().iterator();
        int max = 0;
        while (iterator.hasNext()) {
            LayoutBox4 member = iterator.next();
            if (!member.isEmpty()) {
                Edge last = member.content;
                // If the last content is a line (Container4) whose box item has flag 100, the node before it is
                // measured instead.
                if (last instanceof Container4 && CharRanges.hasFlag100(((Container4) last).getBoxItem().getTypeCode())) {
                    last = last.getPrevInLine();
                }
                // The previous node may be null, and then this member adds nothing.
                if (last != null) {
                    int extent = ((ContainerBox) last).getExtent();
                    max = Math.max(max, last.getEnd() + extent);
                }
            }
        }
        return max;
    }

    /**
     * Collects each BoxItem that NodeFinder.findNext yields, starting from contentHead and feeding
     * each result back as the next cursor, until it returns null; an empty box yields an empty
     * list.
     */
    public final ArrayList<BoxItem> collectFragments() {
        ArrayList<BoxItem> list = new ArrayList<>();
        LayoutBox4 node = this.isEmpty() ? null : this;
        Edge cursor = null;
        while (true) {
            BoxItem next;
            if (node == null) {
                next = null;
            } else {
                if (cursor == null) {
                    cursor = node.contentHead;
                }
                next = NodeFinder.findNext(cursor, true, 2, null);
                if (next == null) {
                    node = null;
                }
                cursor = next;
            }
            if (next == null) {
                return list;
            }
            list.add(next);
        }
    }

    /**
     * Counts next steps from groupHead to this box, so the head gives 0 and the third member gives
     * 2; this box must be reachable forward from its head.
     */
    public final int indexInGroup() {
        LayoutBox4 head = this.groupHead;
        int i = 0;
        while (this != head) {
            head = (LayoutBox4) head.next;
            i++;
        }
        return i;
    }

    /**
     * Returns the contentHead of this box, or of the first later box under the same parent block
     * that has one, or null when none has one.
     */
    public final ContainerBox firstContentHead() {
        ContainerBox head = null;
        for (LayoutBox4 box = this; box != null && box.getParentBlock() == this.getParentBlock(); box = (LayoutBox4) box.next) {
            head = (ContainerBox) box.contentHead;
            if (head != null) {
                break;
            }
        }
        return head;
    }

    /**
     * A missing neighbour counts as a group boundary here, as it does in isGroupStart.
     */
    public final boolean isGroupEnd() {
        LayoutBox4 nd = (LayoutBox4) this.next;
        return nd == null || nd.groupHead != this.groupHead;
    }

    public final boolean isGroupStart() {
        LayoutBox4 prev = (LayoutBox4) this.prev;
        return prev == null || prev.groupHead != this.groupHead;
    }

    public final boolean isGroupHead() {
        return this.groupHead == this;
    }

    @Override
    public final int getTypeCode() {
        return 2;
    }

    /**
     * Without a prev box, falls back to the startNode of the immediately preceding layout only;
     * unlike findNextGroupStart, it does not skip earlier layouts whose startNode is null.
     */
    public final LayoutBox4 previousSibling() {
        LayoutBox4 box = (LayoutBox4) this.prev;
        if (box != null) {
            return box;
        } else {
            if (((ColumnLayout2) this.parent).prev != null) {
                ColumnLayout2 layout = ((ColumnLayout2) ((ColumnLayout2) this.parent).prev);
                if (layout.startNode != null) {
                    return layout.startNode;
                }
            }
            return null;
        }
    }

    /**
     * Mirror of previousSibling, using the following layout's endNode.
     */
    public final LayoutBox4 nextSibling() {
        LayoutBox4 box = (LayoutBox4) this.next;
        if (box != null) {
            return box;
        } else {
            if (((ColumnLayout2) this.parent).next != null) {
                ColumnLayout2 layout = ((ColumnLayout2) ((ColumnLayout2) this.parent).next);
                if (layout.endNode != null) {
                    return layout.endNode;
                }
            }
            return null;
        }
    }

    /**
     * True when the parent block's contentHead is this box's group head, so any member of that
     * group qualifies; isContainerContent requires this exact box.
     */
    public final boolean isContainerHead() {
        boolean flag;
        if (((BlockBox2) this.getParentBlock()).contentHead == this.groupHead) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public final boolean isContainerContent() {
        return this == (LayoutBox4) ((BlockBox2) this.getParentBlock()).contentHead;
    }

    /**
     * Makes one unlinked box per prefixCount entry, all sharing children[0] as group head
     * (children[0] gets itself at i 0); zero entries give an empty array, and buildChain links the
     * boxes in.
     */
    public final LayoutBox4[] createChildren() {
        int l = ((AxisLayout) ((ColumnLayout2) this.parent).layoutState).prefixCount.length;
        LayoutBox4[] children = new LayoutBox4[l];

        for (int i = 0; i < l; ++i) {
            children[i] = new LayoutBox4();
            children[i].groupHead = children[0];
        }

        return children;
    }

    /**
     * Walks back from the previous box over empty members, stopping at the group head, and
     * inspects only the content of the first non-empty one it finds.
     */
    public final boolean needsLeadingSpace() {
        if (this.isGroupStart()) {
            return false;
        }
        LayoutBox4 box = (LayoutBox4) this.prev;
        if (box.dirty) {
            return false;
        }
        while (box.isEmpty() && !box.isGroupHead()) {
            box = (LayoutBox4) box.prev;
        }

        if (box.isEmpty()) {
            return false;
        } else if (box.content.getTypeCode() != 32) {
            return false;
        } else {
            Container4 inline = (Container4) box.content;
            // && binds tighter than ||, so a blank inline alone is enough; otherwise the flags
            // must differ from 21861 and pass CharRanges.isSpecialA.
            return inline.getBoxItem().getFlags() != 21861 && CharRanges.isSpecialA(inline.getBoxItem().getFlags()) || inline.isBlank();
        }
    }

    @Override
    public final boolean isReversed() {
        return ((AxisLayout) ((ColumnLayout2) this.parent).layoutState).reversed;
    }

    /**
     * Splittable only when the settings flag is off, marginRight is exactly 1, some group member
     * has a suffix, and either context settings are disabled or prefixCount does not have exactly
     * one entry.
     */
    public final boolean isSplittableGroup() {
        if (this.parent.getSettings().flag) {
            return false;
        }
        if (((AxisLayout) ((ColumnLayout2) this.parent).layoutState).marginRight != 1) {
            return false;
        }

        boolean hasSuffix = false;
        for (LayoutBox4 box = this.groupHead; box != null && box.groupHead == this.groupHead; box = (LayoutBox4) box.next) {
            if (box.suffix != null) {
                hasSuffix = true;
                break;
            }
        }

        if (!hasSuffix) {
            return false;
        }
        return !this.getContext().getSettings().isEnabled() || ((AxisLayout) ((ColumnLayout2) this.parent).layoutState).prefixCount.length != 1;
    }

    /**
     * True when a pending link targets this box's group head.
     */
    public final boolean isPointerBreak() {
        return this.getContext().pendingLink != null && this.getContext().pendingLink.target.node == this.groupHead;
    }

    /**
     * Writes the same margin to every member from groupHead onward while groupHead matches;
     * createVisual uses groupMargin as the fourth bounds value.
     */
    public final void setGroupMargin(int margin) {
        for (LayoutBox4 box = this.groupHead; box != null && box.groupHead == this.groupHead; box = (LayoutBox4) box.next) {
            box.groupMargin = margin;
        }
    }

    /**
     * Compares groups, not boxes, and requires the parent layout's startNode to be non-null.
     */
    public final boolean isLeadingOfRow() {
        return ((ColumnLayout2) this.parent).startNode.groupHead == this.groupHead;
    }

    /**
     * Returns prev only when it lies under the same parent block. With no prev, it finds the
     * previous group's head, possibly in an earlier layout, then moves to that group's last box
     * through findGroupStart, which walks forward to the group end.
     */
    @Override
    public final Edge getPrevInLine() {
        BlockBox2 blk = (BlockBox2) this.getParentBlock();
        if (this.prev != null) {
            if (((LayoutBox4) this.prev).getParentBlock() == blk) {
                return (Edge) this.prev;
            } else {
                return null;
            }
        } else {
            LayoutBox4 bck = this.findNextGroupStart(true);
            if (bck != null && (BlockBox2) bck.getParentBlock() == blk) {
                bck = bck.findGroupStart();
                return (Edge) bck;
            } else {
                return null;
            }
        }
    }

    /**
     * With no next box, finds the first box past this group, possibly the endNode of a later
     * layout, and accepts it only under the same parent block.
     */
    @Override
    public final Edge getNextInLine() {
        BlockBox2 blk = (BlockBox2) this.getParentBlock();
        if (this.next != null) {
            if (((LayoutBox4) this.next).getParentBlock() == blk) {
                return (Edge) this.next;
            } else {
                return null;
            }
        } else {
            Edge node = this.findNextOutsideGroup(true);
            if (node != null && (BlockBox2) node.getParentBlock() == blk) {
                return node;
            } else {
                return null;
            }
        }
    }

    /**
     * Defers to the superclass unless the target is an empty box that directly follows inside this
     * leading group, or heads an all-empty leading group that is reached only through empty boxes;
     * in those cases content from head onward moves into the target.
     */
    @Override
    public final void relink(Edge head, ContainerBox target) {
        this.getContext().clearPending();
        if (target == this) {
            return;
        }

        if (target == null) {
            // A null target gets a fresh group inserted after this group by buildChain, which
            // returns the first box past this group.
            target = this.buildChain();
        }
        LayoutBox4 other = (LayoutBox4) target;
        // Forces layout on the target when it has spacing, is not the pending link's target, and
        // its parent block's top plus bottom spacing is positive.
        if (other.hasSpacing() && !other.isPointerBreak()) {
            BlockBox2 pblock = (BlockBox2) other.getParentBlock();
            int c = pblock.getTopSpacing(true).value() + pblock.getBottomSpacing(true).value();
            if (c > 0) {
                ImageDecoder.forceLayout(other, false);
            }
        }

        // First swap case: the target is an empty non-head box directly after this one, this box
        // is not the last member of its group, and the group leads the row.
        boolean swap = other.isEmpty() && !other.isGroupHead() && (LayoutBox4) this.next == other && !this.isGroupEnd() && this.isLeadingOfRow();

        // Second case: the target heads a group whose members hold neither contentHead nor
        // content, and that group leads the row.
        if (!swap && other.isGroupHead()) {
            boolean groupEmpty = true;
            for (LayoutBox4 t = other.groupHead; t != null && t.groupHead == other.groupHead; t = (LayoutBox4) t.next) {
                if (t.contentHead != null || t.content != null) {
                    groupEmpty = false;
                    break;
                }
            }

            if (groupEmpty && other.isLeadingOfRow()) {
                // Only empty boxes may lie between this box and the target.
                for (LayoutBox4 n = (LayoutBox4) this.next; n != null; n = (LayoutBox4) n.next) {
                    // isEmpty is checked before the identity test, so a non-empty target also
                    // cancels the swap.
                    if (!n.isEmpty()) {
                        swap = false;
                        break;
                    }

                    if (n == other) {
                        swap = true;
                        break;
                    }
                }
            }
        }

        if (!swap) {
            super.relink(head, target);
            return;
        }

        // The head's level is recorded before reparenting so that a change can be detected at the
        // end; heads that are not type 8 use 0 and are never compared.
        int endLevel = head.getTypeCode() == 8 ? ((Container2) head).getLevel() : 0;

        // These nodes stay with this box: they are reparented to it, and the last one becomes its
        // content.
        ArrayList<Edge> localMembers = this.collectChainNodes(null, head);
        // Swap the layout infos of this box and the target.
        target.getOrCreateInfo();
        // Both infos are created before the exchange, so neither box is left with a null info.
        this.getOrCreateInfo();
        // savedInfo must be read before this.layoutInfo is overwritten, and each info's owner is
        // then pointed at its new box.
        LayoutInfo savedInfo = this.getOrCreateInfo();
        this.layoutInfo = target.getOrCreateInfo();
        this.getOrCreateInfo().owner = this;
        target.setInfo(savedInfo);
        target.getOrCreateInfo().owner = target;

        for (int i = 0; i < localMembers.size(); ++i) {
            localMembers.get(i).reparent(this);
        }

        // Prefixes and suffixes are reparented to their own boxes after the infos have changed
        // hands.
        if (this.suffix != null) {
            this.suffix.reparent(this);
        }

        if (this.prefix != null) {
            this.prefix.reparent(this);
        }

        if (other.suffix != null) {
            other.suffix.reparent(other);
        }

        if (other.prefix != null) {
            other.prefix.reparent(other);
        }

        // The target takes the run from head up to this box's old content; this box keeps the
        // local members, and with none it loses its contentHead too.
        target.contentHead = head;
        target.content = this.content;
        this.content = localMembers.size() <= 0 ? null : (ContainerBox) CharRanges.getLast(localMembers, 1);
        if (this.content == null) {
            this.contentHead = null;
        }

        // Marks head and each following attached node in line with flags 3, stopping at the first
        // detached node or the end of the line.
        for (Edge node = head; node != null && node.isAttached(); node = node.getNextInLine()) {
            node.setDirtyFlags(3);
        }

        // Type-8 heads whose level changed during the move also get flags 5.
        if (head.getTypeCode() == 8 && endLevel != ((Container2) head).getLevel()) {
            head.setDirtyFlags(5);
        }

        // Only a group left with no content, suffix or prefix in any member triggers updateLayout.
        if (this.isPlainGroup()) {
            this.updateLayout();
        }
    }

    public final boolean isPlainGroup() {
        for (LayoutBox4 m = this.groupHead; m != null && m.groupHead == this.groupHead; m = (LayoutBox4) m.next) {
            if (!m.isEmpty()) {
                return false;
            }

            if (m.suffix != null) {
                return false;
            }

            if (m.prefix != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Steps backward from this box's group head to the nearest earlier box that is its own head,
     * which is the head of the preceding group.
     */
    public final LayoutBox4 findNextGroupStart(boolean includeParent) {
        LayoutBox4 node = this;

        do {
            LayoutBox4 group = node.groupHead;

            do {
                group = (LayoutBox4) group.prev;
            } while (group != null && group != group.groupHead);

            // When no boxes remain, it moves to the nearest earlier layout with a startNode;
            // continue jumps to the while test, so that startNode's group head becomes the
            // candidate.
            if (group == null && includeParent && ((ColumnLayout2) node.parent).prev != null) {
                ColumnLayout2 layout = (ColumnLayout2) node.parent;

                do {
                    layout = (ColumnLayout2) layout.prev;
                } while (layout != null && layout.startNode == null);

                if (layout != null) {
                    node = layout.startNode.groupHead;
                    continue;
                }
            }

            // A candidate without a parent block makes the search repeat from it, and null ends
            // the search.
            node = group;
        } while (node != null && (BlockBox2) node.getParentBlock() == null);

        return node;
    }

    /**
     * Returns the first box after this box's group, moving on to the nearest later layout with an
     * endNode when the group ends its layout and includeParent is set; like findNextGroupStart, it
     * skips boxes without a parent block.
     */
    public final LayoutBox4 findNextOutsideGroup(boolean includeParent) {
        LayoutBox4 node = this;

        do {
            LayoutBox4 group = node;
            while (group != null && group.groupHead == node.groupHead) {
                group = (LayoutBox4) group.next;
            }

            if (group == null && includeParent) {
                ColumnLayout2 layout = (ColumnLayout2) node.parent;

                do {
                    layout = (ColumnLayout2) layout.next;
                } while (layout != null && layout.endNode == null);

                if (layout != null) {
                    node = layout.endNode;
                    continue;
                }
            }

            node = group;
        } while (node != null && (BlockBox2) node.getParentBlock() == null);

        return node;
    }

    /**
     * When the superclass returns false, flags that contain bit 4 go to suffix and prefix, dirty
     * is cleared from this box to the end of its layout and on through each later layout, and
     * false is returned.
     */
    @Override
    public final boolean setDirtyFlags(int flags) {
        if (super.setDirtyFlags(flags)) {
            return true;
        } else {
            if ((flags & 4) != 0) {
                if (this.suffix != null) {
                    this.suffix.setDirtyFlags(flags);
                }

                if (this.prefix != null) {
                    this.prefix.setDirtyFlags(flags);
                }
            }

            LayoutBox4 last;
            // From the last box of a chain, findNextOutsideGroup(true) finds next to be null and
            // jumps to the next layout with an endNode, so the loop ends when no such layout
            // remains.
            for (LayoutBox4 start = this; start != null; start = last.findNextOutsideGroup(true)) {
                last = null;
                for (LayoutBox4 node = start; node != null; node = (LayoutBox4) node.next) {
                    node.dirty = false;
                    last = node;
                }
            }

            return false;
        }
    }

    /**
     * Hidden boxes return 0 without touching the cache. Otherwise the first computation is kept: 0
     * for an empty box, else the found child's height plus the larger of its ascent and offset, so
     * 12 + max(9, 4) = 21.
     */
    @Override
    public final int getSize() {
        if (!this.visible) {
            return 0;
        } else {
            if (this.cachedSize == Integer.MIN_VALUE) {
                Edge node = this.findChildFrom((Edge) null);
                this.cachedSize = this.isEmpty() ? 0 : node.getHeight() + Math.max(node.getAscent(), node.getOffset());
            }

            return this.cachedSize;
        }
    }

    /**
     * Members are the run of boxes from groupHead whose groupHead matches; the walk stops at the
     * first one that differs.
     */
    public final ArrayList<LayoutBox4> groupMembers() {
        ArrayList<LayoutBox4> list = new ArrayList<>();
        for (LayoutBox4 box = this.groupHead; box != null && box.groupHead == this.groupHead; box = (LayoutBox4) box.next) {
            list.add(box);
        }
        return list;
    }

    @Override
    public final LayoutInfo getOrCreateInfo() {
        if (this.layoutInfo == null) {
            this.layoutInfo = new LayoutInfo(this);
        }

        return this.layoutInfo;
    }

    @Override
    public final void setInfo(LayoutInfo info) {
        this.layoutInfo = info;
    }

    /**
     * Walks forward to the last box of this group, the first one whose next is null or in another
     * group, and so never returns null for a non-null start.
     */
    public final LayoutBox4 findGroupStart() {
        LayoutBox4 box = this;
        while (box != null && !box.isGroupEnd()) {
            box = (LayoutBox4) box.next;
        }
        return box;
    }

    /**
     * Inserts the boxes from createChildren one after another, starting after this group's last
     * box, then returns the first box past this group within this layout.
     */
    @Override
    public final ContainerBox buildChain() {
        LayoutBox4 cursor = this.findGroupStart();
        LayoutBox4[] children = this.createChildren();

        for (int i = 0; i < children.length; ++i) {
            ((ColumnLayout2) this.parent).insertBetween(cursor, null, children[i], true);
            cursor = children[i];
        }

        return this.findNextOutsideGroup(false);
    }

    /**
     * An empty box gives 0. If the found child is a type-32 inline that is open but not closed,
     * the contentHead case gives 0 and otherwise the search restarts from that child's previous
     * node; the result is height plus offset, or 0 when nothing is found.
     */
    @Override
    public final int getOffset() {
        if (this.isEmpty()) {
            return 0;
        } else {
            Edge node = this.findChildFrom((Edge) null);
            if (node != null && node.getTypeCode() == 32) {
                Container4 inline = (Container4) node;
                if (inline.isOpen() && !inline.isClosed()) {
                    if (node == this.contentHead) {
                        return 0;
                    }

                    node = this.findChildFrom(node.getPrevInLine());
                }
            }

            return node == null ? 0 : node.getHeight() + node.getOffset();
        }
    }

    /**
     * Built once and cached. The children are the trailing pairs, then this chain's members, then
     * the leading pairs, with any separator path placed first.
     */
    @Override
    public final Visitable createVisual() {
        if (this.cachedVisual == null) {
            Builder vector = new Builder();
            ArrayList localMembers = MathUtil.collectChain(this);
            PathNode path = null;
            Ref leadingMembers = new Ref<>(null);
            Ref trailingMembers = new Ref<>(null);
            MathUtil.collectPairs(this, leadingMembers, trailingMembers);
            ArrayList leadingPairs = (ArrayList) leadingMembers.value;
            ArrayList combined = (ArrayList) trailingMembers.value;
            MathUtil.addAll(combined, localMembers);
            MathUtil.addAll(combined, leadingPairs);
            // A group start uses halfSpacing; other boxes use half the tick value at the previous
            // member's index in the group, so a tick of 4000 gives 2000.
            int half = this.isGroupStart() ? this.halfSpacing : ((AxisLayout) ((ColumnLayout2) this.parent).layoutState).tickValues[((LayoutBox4) this.prev).indexInGroup()] / 2;
            // The separator runs vertically at x = -half from 0 to the group's maxExtent, drawn in
            // black at width 1, and only for non-empty boxes that do not start a group while the
            // axis layout is enabled.
            if (!this.isEmpty() && !this.isGroupStart() && ((AxisLayout) ((ColumnLayout2) this.parent).layoutState).enabled) {
                int bottom = -half;
                int top = maxExtent(this.groupHead);
                path = PathNode.fromPoints(GraphicsUtils.packThousandthsPoint(MathUtil.pack(bottom, 0)), GraphicsUtils.packThousandthsPoint(MathUtil.pack(bottom, top)));
                path.strokeStyle = new ImagePaint(Color2.BLACK, 1.0F);
            }

            if (path != null) {
                MathUtil.insertFirst(combined, path);
                // Drawing a line widens the left side by scaleByThousand(2).
                half += GraphicsUtils.scaleByThousand(2);
            }

            int left = -half;
            // The right edge reaches past this box's position by half the tick for its own index
            // or, for the group's last box, by the block position minus the cached end.
            int right = half + this.position + (this.isGroupEnd() ? ((BlockBox2) this.getParentBlock()).position - this.getCachedEnd() : ((AxisLayout) ((ColumnLayout2) this.parent).layoutState).tickValues[this.indexInGroup()] / 2);
            int margin = this.groupMargin;
            // Bounds are the integer values divided by 1000, with groupMargin as the fourth value,
            // so a left of -2000 becomes -2.0.
            vector.paint = PaintFactory.create(new Bounds(left / 1000.0F, 0.0F, right / 1000.0F, margin / 1000.0F));
            MathUtil.applyStyle(vector, this.halfSpacing, this.layoutState);
            vector.addChildren(combined);
            this.cachedVisual = vector;
        }

        return (Visitable) this.cachedVisual;
    }

    /**
     * The position the group's trailing edge is capped at (SpanBuffer.setEdgePosition); no cap
     * until balancing sets one.
     */
    public int edgeLimit = Integer.MAX_VALUE;
}

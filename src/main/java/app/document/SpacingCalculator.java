/*
 * Works out the border spaces and the content rectangle for the inline node that owns a
 * Container4. Border spaces come from the inline's edge slots. isSharedBorder decides when an
 * adjacent inline sibling has matching offsets, edges and margins so that the border between them
 * is merged. getInnerRect combines the offset, the top and bottom spaces and the shared-border
 * tests into one rectangle.
 */
package app.document;

import app.render.ThousandthsRect;

public final class SpacingCalculator {

    /**
     * True when the node has a left border, a positive numbering state and no base reference on
     * its inline owner.
     */
    public static boolean isEmptyTopBorder(Container4 node) {
        return node.hasLeftBorder()
            && XmlUtil.getNumberingState(node) > 0
            && XmlUtil.findBaseReference((InlineNode) node.owner) == null;
    }

    public static boolean isInsideBorderGroup(Container4 node) {
        // A group-three item that is not a spacer answers true. Any other non-root item answers
        // false unless it has zero margin and lies inside the first RunBuilder found among the
        // kind-0 items.
        RunBuilder space = null;
        BoxItem2 item = (BoxItem2) node.firstItem;
        while (item != null) {
            if (CharRanges.isGroupThree(item.getKind()) && !isBorderSpacer(item))
                return true;

            if (item.getKind() == 0) {
                if (space == null) {
                    space = RunBuilder.class.isInstance(item) ? (RunBuilder)item : null;
                }
            }
            else if (!item.isRoot()
                && (space == null || !item.hasZeroMargin()
                || !space.containsRun(item))) {
                return false;
            }

            item = (BoxItem2)item.getNextSibling();
        }

        return false;
    }

    /** A reference to the owner node. */
    public Container4 owner;

    public SpacingCalculator(Container4 owner) {
        this.owner = owner;
    }

    public static boolean isBorderSpacer(BoxItem2 item) {
        // Nine value types count as spacers: 2 to 4 and 12 to 17.
        switch (item.getProperties().getValueType()) {
            case 2: case 3: case 4:
            case 12: case 13: case 14:
            case 15: case 16: case 17:
                return true;
        }
        return false;
    }

    /**
     * The shared-border check guarantees an inline sibling exists, so the sibling casts hold. A
     * gap is then needed when own slot 4 is visible going forward, when the sibling shows slot 4
     * or 5, or when its outer border is inactive.
     */
    public final boolean needsBorderGap(boolean forward) {
        if (!isSharedBorder(forward))
            return false;

        InlineNode inline = (InlineNode) owner.owner;
        if (forward && ((BoolSetter) inline.layoutState).getEdges().slots[4]
            .isVisible()) {
            return true;
        }

        LayoutNode3 sibling = (InlineNode) (forward ? inline.next :
            inline.prev);

        if (((BoolSetter) sibling.layoutState).getEdges().slots[4].isVisible()
            || ((BoolSetter) sibling.layoutState).getEdges().slots[5].isVisible())
        {
            return true;
        }

        return !(((BoolSetter) sibling.layoutState)
            .getOuterBorder().isActive());
    }

    public final boolean isSharedBorder(boolean forward) {
        InlineNode inline = (InlineNode) owner.owner;
        LayoutNode3 sibling = forward ? inline.next : inline.prev;
        if (sibling == null || sibling.getKind() != 32) {
            return false;
        }

        // Order the pair so that "first" precedes "second" in the document.
        InlineNode first;
        InlineNode second;
        if (forward) {
            first = inline;
            second = (InlineNode) sibling;
        }
        else {
            first = (InlineNode) sibling;
            second = inline;
        }

        // Leading BaseTreeNode items are skipped to reach the first content item of the later
        // node.
        BoxItem2 item = second.headItem;
        while (item != null && item instanceof BaseTreeNode) {
            item = (BoxItem2)item.next;
        }

        if (item != null && CharRanges.hasFlag100(item.getKind())) {
            return false;
        }

        BoolSetter padding = ((BoolSetter) first.layoutState);
        BoolSetter padding2 = ((BoolSetter) second.layoutState);

        if (second.getLeftOffset() != first.getLeftOffset()
            || second.getTopOffset() != first.getTopOffset()) {
            return false;
        }

        boolean combine = true;
        // combine stays true only if the later node hides all of slots 0 to 3, and any slot pair
        // that differs ends the test.
        for (int edge = 0; edge <= 3; ++edge) {
            combine &= !padding2.getEdges().slots[edge].isVisible();
            if (!padding.getEdges().slots[edge]
                .equals(padding2.getEdges().slots[edge])) {
                return false;
            }
        }

        // Even with matching edges, the pair is not merged when slot 4 is visible only on the
        // earlier node under an active outer border, or when any of the six margins differs.
        if ((padding.getEdges().slots[4]
            .isVisible() && !padding2.getEdges().slots[4]
            .isVisible() && combine
            && padding2.getOuterBorder().isActive())
            || (padding.getMargins().top != padding2.getMargins().top
            || padding.getMargins().bottom != padding2.getMargins()
            .bottom || padding.getMargins().left != padding2.getMargins()
            .left || padding.getMargins().right != padding2.getMargins()
            .right || padding.getMargins().innerLeft != padding2.getMargins()
            .innerLeft || padding.getMargins().innerRight != padding2.getMargins()
            .innerRight)) {
            return false;
        }

        // The border must also be present and not suppressed on the side facing the sibling.
        return (forward && owner.hasLeftBorder() && !owner.isLeftSuppressed())
            || (!forward && owner.hasRightBorder() && !owner.isRightSuppressed());
    }

    public final boolean hasBorderAbove() {
        if (((InlineNode) owner.owner).isSuppressed()) {
            return false;
        }

        BoxItem2 item = owner.findBorderItem(true, true);
        if (item == null) {
            return false;
        }

        if (CharRanges.isGroupThree(item.getKind()) && !isBorderSpacer(item)) {
            return false;
        }

        // Kinds 21788 and 21779 carry a border only when both sides are suppressed.
        if (item.getKind() != 21788 && item.getKind() != 21779) {
            return true;
        }

        return owner.isRightSuppressed()
            && owner.isLeftSuppressed();
    }

    /**
     * Returns the spacing of the edge.
     */
    public final int getBorderOffset() {
        // Collapsed layouts yield 0. Otherwise only spacing pointing against the text direction
        // counts, so the result is never positive: right-to-left 30 gives -30, left-to-right -30
        // gives -30 and left-to-right 30 gives 0.
        if (((BoolSetter) ((InlineNode) owner.owner).layoutState).isCollapsed())
            return 0;

        int spacing = ((InlineNode) owner.owner).getSpacing();
        if (owner.isRightToLeft()) {
            if (spacing > 0) {
                return -spacing;
            }
        }
        else if (spacing < 0) {
            return spacing;
        }

        return 0;
    }

    public final CharStyle getLeftBorderSpace() {
        if (((InlineNode) owner.owner).isSuppressed()) {
            return CharStyle.empty;
        }

        if (!isSharedBorder(true) && owner.hasLeftBorder()
            && !isInsideBorderGroup(owner)) {
            return ((BoolSetter) ((InlineNode) owner.owner).layoutState).getEdges()
                .slots[0];
        }

        return CharStyle.empty;
    }

    public final CharStyle getRightBorderSpace() {
        if (((InlineNode) owner.owner).isSuppressed()) { return CharStyle.empty; }

        // When merged with the previous sibling, that sibling's slot 4 stands in for this node's
        // own right space.
        if (isSharedBorder(false)) { return ((BoolSetter) ((InlineNode) ((InlineNode) owner.owner).prev)
            .layoutState).getEdges().slots[4]; }

        if (owner.hasRightBorder() && !isInsideBorderGroup(owner))
            return ((BoolSetter) ((InlineNode) owner.owner).layoutState)
                .getEdges().slots[3];

        return CharStyle.empty;
    }

    public final CharStyle getTopBorderSpace() {
        if (((InlineNode) owner.owner).isSuppressed()) { return CharStyle.empty; }

        if (hasBorderAbove()) { return ((BoolSetter) ((InlineNode) owner.owner).layoutState)
            .getEdges().slots[2]; }

        return CharStyle.empty;
    }

    public final CharStyle getBottomBorderSpace() {
        if (((InlineNode) owner.owner).isSuppressed()) { return CharStyle.empty; }

        if (hasBorderAbove()) { return ((BoolSetter) ((InlineNode) owner.owner).layoutState)
            .getEdges().slots[1]; }

        return CharStyle.empty;
    }

    /**
     * Gets the rectangle occupied by the content of the node.
     */
    public final ThousandthsRect getInnerRect() {
        // With an offset of -30 and a bottom space measuring 40, left is -70 minus
        // CharStyle.defaultSize.
        int left = getBorderOffset()
            - (getBottomBorderSpace().measure() + CharStyle.defaultSize);

        int contentTop = owner.contentTop;
        int top = getTopBorderSpace().measure() + CharStyle.defaultSize
            + contentTop;

        boolean isPrintView = ((BoolSetter) ((InlineNode) owner.owner).layoutState)
            .getOuterBorder().isActive();

        // A cell margin is dropped on a side whose border is shared, or when the outer border is
        // active and that side's space is invisible; the end side also drops it when
        // isEmptyTopBorder holds.
        return ThousandthsRect.fromEdges(left,
            !isSharedBorder(false) && (!isPrintView
                || getRightBorderSpace().isVisible())
                ? owner.getCellMargins().start : 0,
            top,
            owner.extent - (!isSharedBorder(true) && !isEmptyTopBorder(owner)
                && (!isPrintView || getLeftBorderSpace().isVisible())
                ? owner.getCellMargins().end : 0));
    }
}

/*
 * Layout handler for a LayoutBox4 node. computeStart picks the column layout that governs the box;
 * for layouts with right margin 1 it right-aligns content of minimum width, otherwise it defers to
 * LayoutHelper. computeOffset adds container padding for a box that stands alone in a Container4.
 * The other overrides report depth, a special-case check, and fixed ids and limit.
 */
package app.document;

public final class ListLevelHandler extends LayoutBox3 {
    public static int computeOffset(LayoutBox4 layoutBox4) {
        int offset = layoutBox4.getStartOffset();
        LayoutNode3 parent = (LayoutNode3) layoutBox4.parent;
        Container4 container = (Container4) (!Container4.class.isInstance(parent) ? null : parent);
        // Padding is added only for a box with no preceding or following box, and only when
        // options are enabled or the container holds a BoxItem child.
        if (container != null && layoutBox4.getPrecedingBox() == null && layoutBox4.getFollowingBox() == null) {
            boolean hasBoxItem = Container4.hasChildOfType(container, BoxItem.class);
            if (layoutBox4.getOptions().isEnabled() || hasBoxItem) {
                offset += container.getPadding().getStart();
            }
        }
        return offset;
    }

    @Override
    public final int computeStart() {
        LayoutBox4 layoutBox4 = (LayoutBox4) getNode();
        // The box's own owner is used unless that owner is not spanning, options are enabled and
        // its layout has exactly one tick label. In that case the owner of the ancestor two levels
        // above the suffix cell's container is used.
        ColumnLayout2 columnLayout = (ColumnLayout2) (((ColumnLayout2) layoutBox4.owner).isSpanning() || !getOptions().isEnabled() || ((AxisLayout) ((ColumnLayout2) layoutBox4.owner).layout).tickLabels.length != 1 ? layoutBox4.owner : ((LayoutBox4) TableCellGroup.containerOf(layoutBox4.suffix.cell).getAncestor(2)).owner);
        if (((AxisLayout) columnLayout.layout).marginRight == 1) {
            int offset = computeOffset(layoutBox4);
            int i2 = layoutBox4.width - offset;
            // Example: width 100, offset 30, minimum 80. The space after the offset is 70, so with
            // options disabled the result is 30; otherwise it is 100 - 80 = 20.
            if (!getOptions().isEnabled() && i2 < getMinimumWidth()) {
                return offset;
            }
            return layoutBox4.width - getMinimumWidth();
        }
        return LayoutHelper.getStartPosition(layoutBox4, true);
    }

    @Override
    public final LeafNode findLeafNode() {
        LayoutBox4 layoutBox4 = (LayoutBox4) getNode();
        // The leaf search starts at the first child, or at the next box when there are no
        // children.
        LayoutBox4 target = (LayoutBox4) (layoutBox4.hasChildren() ? layoutBox4.getFirstChild() : layoutBox4.next);
        return ((LeafRegionContainer3) this.container).findLeaf(target, true);
    }

    @Override
    public final int getDepth() {
        return getNode().getDepth();
    }

    @Override
    public final boolean isSpecialCase() {
        return BoxChecks.isSpecial((LayoutBox4) getNode());
    }

    @Override
    public final int getPrimaryId() {
        return 14;
    }

    @Override
    public final int getSecondaryId() {
        return 13;
    }

    @Override
    public final int getTertiaryId() {
        return 12;
    }

    @Override
    public final int getLimit() {
        return 256;
    }
}

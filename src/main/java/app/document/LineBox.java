/*
 * Accumulates the box items of one line and tracks three of them: the item whose position plus
 * size reaches furthest (firstItem), the item with the largest cross position after offset, and
 * the item with the largest cross size after offset. It also records the deepest line span.
 * Offsets come from the alignment of the item's inline and shift the cross measurements before
 * comparison. tryAddItem decides whether an item joins the line and restarts the box when a line
 * break first arrives. firstChild separately chains the text lines, and evaluate counts them.
 */
package app.document;

public final class LineBox extends LayoutItem implements Cloneable {

    public int maxDepth;

    public BoxItem2 firstItem;
    public BoxItem2 leftmostItem;
    public BoxItem2 rightmostItem;

    public int leftExtent;
    public int rightExtent;

    public boolean closed;

    public int firstSpan;
    public int firstGap;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int spacing;

    public final int getFirstWidth() {
        return (firstItem == null) ? 0 : firstItem.getSize();
    }

    public final int getFirstTop() {
        return (firstItem == null) ? 0 : firstItem.getPosition();
    }

    public final int getHorizontalSpace() {
        return paddingLeft + firstGap + paddingRight;
    }

    public final int getVerticalSpace() {
        return paddingTop + paddingBottom + spacing;
    }

    public final int getLeadingSpace() {
        return firstSpan + firstGap + paddingLeft;
    }

    public final void addItem(BoxItem2 item) {

        int lo = 0;
        int ro = 0;
        int fo = 0;
        int ffo = 0;

        if (firstItem == null) {
            firstItem = item;
            leftmostItem = item;
            rightmostItem = item;
        } else {
            // Example: a first item at 10 with size 5 ends at 15; an item at 12 with size 6 ends
            // at 18 and takes its place.
            if (item.getPosition() + item.getSize() > getFirstTop() + getFirstWidth()) {
                firstItem = item;
            }
            // offsets depend on the (possibly updated) first item
            lo = getOffset(item);
            ro = getOffset(leftmostItem);
            fo = getOffset(rightmostItem);
            // ro keeps the offset of the item that wins on cross position plus offset.
            if (item.getCrossPosition() + lo > ((leftmostItem == null) ? 0 : leftmostItem.getCrossPosition()) + ro) {
                ro = lo;
                leftmostItem = item;
            }
            // ffo keeps the offset of the item that wins on cross size minus offset.
            if (item.getCrossSize() - lo > ((rightmostItem == null) ? 0 : rightmostItem.getCrossSize()) - fo) {
                ffo = lo;
                rightmostItem = item;
            } else {
                ffo = fo;
            }
        }

        // Both extents are clamped at zero. For the first item all offsets are zero, so the
        // extents are just its own cross position and cross size.
        leftExtent = Math.max(ro + ((leftmostItem == null) ? 0 : leftmostItem.getCrossPosition()), 0);
        rightExtent = Math.max(((rightmostItem == null) ? 0 : rightmostItem.getCrossSize()) - ffo, 0);

        if (item.getLineSpan() > maxDepth) {
            maxDepth = item.getLineSpan();
        }

    }

    public final void tryAddItem(BoxItem2 item) {

        boolean shouldAdd;

        // An item is skipped only when its line-break flag differs from closed and its cross span
        // fits within the current extents. Example: open box, break item 3 + 4 = 7 against extents
        // 5 + 5 = 10 is skipped.
        if ((closed != item.isLineBreak()) && (item.getCrossPosition() + item.getCrossSize() <= leftExtent + rightExtent)) {
            shouldAdd = false;
        } else {
            shouldAdd = true;
        }

        if (!shouldAdd) {
            return;
        }
        // The first accepted line break clears all tracking and closes the box, so the box
        // restarts from that item.
        if (item.isLineBreak() && !closed) {
            leftExtent = 0;
            rightExtent = 0;
            maxDepth = 0;
            firstItem = null;
            leftmostItem = null;
            rightmostItem = null;
            closed = true;
        }

        addItem(item);

    }

    /**
     * Offsets by the inline's alignment, using integer division. Example: first item at top 10
     * with size 20, and w02 at 4 with size 8. Case 0 gives 6, case 1 gives 3 - 6 = -3, case 3
     * gives -6, and case 2 or any other value gives 0.
     */
    public final int getOffset(BoxItem2 w02) {

        switch (((BoolSetter) ((InlineNode) ((Container4) w02.getContainer()).parent).layoutState).alignment) {
            case 0:
                return getFirstTop() - w02.getPosition();

            case 1:
                return (getFirstTop() - w02.getPosition()) / 2
                    - (getFirstWidth() - w02.getSize()) / 2;
            case 2:
                return 0;

            case 3:
                return (w02.getSize() - getFirstWidth()) / 2;

            default:
                return 0;
        }

    }

    public final LineBox copy() {
        try {
            return (LineBox) clone();
        } catch (CloneNotSupportedException e) {
            // Clone failure is rethrown as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** The first text line set in this box (BoxFitter); the rest follow through next. */
    public LayoutItem firstChild;

    /** The number of lines chained from firstChild. */
    @Override
    public int evaluate() {
        int count = 0;
        for (LayoutItem item = firstChild; item != null; item = item.next) {
            count++;
        }
        return count;
    }
}

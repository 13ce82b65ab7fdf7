/*
 * Computes three signed distances for the first run of a block from the extents of that run, its
 * later siblings and the first child of its parent. The constructor does all the work in one pass.
 * It scans the runs, picks a base extent and a cross extent by alignment, then folds in text
 * direction, frame padding and a default gap. The results land in the public fields.
 */
package app.document;

public final class OffsetLayout {
    /**
     * Set from the parent's first-child minimum extent: its negated offset for right-to-left runs,
     * its size otherwise.
     */
    public int leading;
    /**
     * The final result, chosen by alignment at the end of the constructor.
     */
    public int offset;
    /**
     * For right-to-left runs, derived from the level extent's offset and DEFAULT_EXTENT; otherwise
     * the level extent's size.
     */
    public int trailing;

    public OffsetLayout(LayoutContext context, int alignment) {
        LayoutRun layoutRun = (LayoutRun) ((LayoutBlock) context.block).firstChild;
        LayoutBounds parentBounds = LayoutBounds.of((LayoutRun) ((LayoutBlock) layoutRun.parent).firstChild);
        LayoutBounds runBounds = LayoutBounds.of(layoutRun);
        // minOffset keeps the smallest maxSize offset among runs at the minimum level. extent
        // keeps the largest offset, which starts at 0 so it never drops below 0, and the smallest
        // size.
        int minOffset = 1073741823;
        Extent extent = new Extent(0, 1073741823);
        int level = XmlUtil.minLevel(layoutRun);
        // Walks the first run and every later sibling, widening runBounds to whichever min and max
        // extent ends farthest by endPosition. Only runs whose getSizeAlongAxis equals the minimum
        // level feed minOffset and extent.
        for (LayoutRun run = layoutRun; run != null; run = (LayoutRun) run.next) {
            LayoutBounds bounds = LayoutBounds.of(run);
            if (runBounds.minSize.endPosition() < bounds.minSize.endPosition()) {
                runBounds.minSize = bounds.minSize;
            }
            if (runBounds.maxSize.endPosition() < bounds.maxSize.endPosition()) {
                runBounds.maxSize = bounds.maxSize;
            }
            if (run.getSizeAlongAxis() == level) {
                minOffset = Math.min(minOffset, bounds.maxSize.offset);
                extent.offset = Math.max(extent.offset, bounds.maxSize.offset);
                extent.size = Math.min(extent.size, bounds.maxSize.size);
            }
        }
        if (layoutRun.getDirection().isRightToLeft()) {
            this.leading = -parentBounds.minSize.offset;
            int start = extent.offset;
            // If every matching run has a positive offset and the largest is below DEFAULT_EXTENT,
            // that offset is kept as is. Otherwise the value is the negated larger of the two.
            this.trailing = (minOffset > 0) && start < LayoutContext.DEFAULT_EXTENT ? start : -Math.max(start, LayoutContext.DEFAULT_EXTENT);
        } else {
            this.leading = parentBounds.minSize.size;
            this.trailing = extent.size;
        }
        Extent crossExtent = new Extent(0, 0);
        Extent baseExtent;
        // Alignment 1 pairs the parent's minimum with the widest run maximum. Alignments 2 and 3
        // pair a minimum with the level extent, and 3 takes that minimum from the runs instead of
        // the parent. Any other value leaves the cross extent at zero.
        if (alignment == 1) {
            baseExtent = parentBounds.minSize;
            crossExtent = runBounds.maxSize;
        } else if (alignment == 2) {
            baseExtent = parentBounds.minSize;
            crossExtent = extent;
        } else if (alignment == 3) {
            parentBounds = runBounds;
            baseExtent = parentBounds.minSize;
            crossExtent = extent;
        } else {
            baseExtent = parentBounds.minSize;
        }
        LayoutBlock layoutBlock = (LayoutBlock) context.block;
        boolean reversed = layoutBlock.getDirection().isRightToLeft();
        boolean padded = context.frame.paddingMode == 1;
        // The default gap only applies to alignment 3 without positive offsets and when offsets are not ignored.
        int gap = !(!padded && !reversed || minOffset > 0 || ((BlockAttributes) layoutBlock.attributes).ignoresOffset) && alignment == 3 ? LayoutContext.DEFAULT_EXTENT : 0;
        int start;
        int end;
        // Right-to-left works from negated offsets and left-to-right from sizes; the gap pulls end
        // down in both.
        if (reversed) {
            start = -baseExtent.offset;
            end = -Math.max(crossExtent.offset, gap);
        } else {
            start = baseExtent.size;
            end = crossExtent.size - gap;
        }
        int shift = 0;
        // With ignoresOffset set, shift stays 0, so the base extent drops out of every branch
        // below.
        if (!((BlockAttributes) layoutBlock.attributes).ignoresOffset) {
            shift = start;
        }
        if (alignment == 1) {
            end = -shift;
            if (padded) {
                end += context.frame.startPadding;
                if (!reversed) {
                    end += crossExtent.size + crossExtent.offset;
                }
            }
        } else if (alignment == 2) {
            // Centres between end and shift with integer division toward zero. For example, end 10
            // and shift 4 give 3, and end -5 and shift 0 give -2.
            end = (end - shift) / 2;
        } else if (alignment == 3) {
            if (padded) {
                end -= context.frame.endPadding;
                if (!reversed) {
                    end -= baseExtent.size + baseExtent.offset;
                }
            }
        } else {
            end = -shift;
        }
        this.offset = end;
    }
}

/*
 * Lays out a single layout node, choosing the work by its node type code. Type 1 is a page block:
 * it fits the upper and lower siblings to share the page extent and invalidates the content if
 * measured heights moved. It then lays out the columns, places deferred note items and applies
 * vertical alignment to the sections. Types 8, 16 and 32 go to the container, XML and
 * line-breaking layouters, 1024 lays out a side sibling against its column box, and 2048 lays out
 * a page box. The engine keeps one LayoutPass and one LineBreaker3 and reuses them on every call.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final
class PageLayoutEngine {
    /**
     * Shared pass state for type-1 blocks; its current block and last position are reset for each
     * block before use.
     */
    public LayoutPass blockLayout;
    /**
     * Line breaker reused for every type-32 container.
     */
    public LineBreaker3 tableLayout;


    public PageLayoutEngine() {
        blockLayout = new LayoutPass();
        tableLayout = new LineBreaker3();
    }


    public final void layoutNode(Edge t) {
        // Skipped nodes return before any branch runs.
        if (t.isSkipped()) {
            return;
        }
        switch (t.getNodeType()) {
            case 1: {
                LayoutPass pass = blockLayout;
                BlockBox2 block = (BlockBox2)t;
                // laidOut is set only further down, and only when the block has a body, so a block
                // without one is processed again on the next call.
                if (!block.laidOut) {
                    Edge.enter(block);
                    // Points the shared pass at this block and starts its last position at
                    // Integer.MIN_VALUE.
                    pass.lastPosition = Integer.MIN_VALUE;
                    pass.current = block;
                    block.minWidth = 0;
                    // The leading box's height becomes the layout offset unless offsets are
                    // suppressed, in which case it is 0.
                    block.layoutOffset = block.isOffsetSuppressed() ? 0 : block.leadBox.getHeight();
                    // contentSize of the owner's AxisLayout becomes contentWidth, and its width
                    // becomes the block's extent.
                    AxisLayout axis = (AxisLayout)((LayoutHost)block.layoutOwner).layoutData;
                    block.contentWidth = axis.contentSize;
                    block.extent = axis.width;
                    pass.current.getWriter();
                    LayoutWriter writer = pass.current.getWriter();
                    // The writer points back to the pass while the block is laid out and is
                    // cleared to null before finish below.
                    writer.owner = pass;
                    if (LayoutPass.canLayout(pass.current)) {
                        BlockBox2 page = pass.current;
                        // Heights are captured before the siblings are fitted so they can be
                        // compared afterwards.
                        int[] before = ColumnBox.captureHeights(page);
                        SiblingNode sibling = ColumnBox.siblingOf(page, true);
                        ColumnBox.fitSibling(sibling);
                        ColumnBox.fitSibling(ColumnBox.siblingOf(page, false));
                        // The true-side sibling is fitted again after the false-side sibling, so
                        // its second fit runs after the other one's.
                        ColumnBox.fitSibling(sibling);
                        SiblingNode upper = page.upperSibling;
                        int upperExtent = upper != null ? upper.extent : 0;
                        SiblingNode lower = page.lowerSibling;
                        int lowerExtent = lower != null ? lower.extent : 0;
                        // A missing sibling counts as 0; with a total of 0 no limits are set.
                        int total = upperExtent + lowerExtent;
                        if (total > 0) {
                            int pageExtent = page.extent;
                            LayoutPass owner = page.getWriter().owner;
                            // Non-proportional setup: each present sibling is limited to half the
                            // page extent, or to the full extent when the owner has a note on that
                            // side. For example, extent 1000 with no notes gives each sibling a
                            // limit of 500.
                            if (!page.getSetup().isProportional()) {
                                int half = (int)(pageExtent * 0.5);
                                SiblingNode first = page.upperSibling;
                                if (first != null) {
                                    first.setLimit(owner.hasNote(true) ? pageExtent : half);
                                }
                                SiblingNode second = page.lowerSibling;
                                if (second != null) {
                                    second.setLimit(!owner.hasNote(false) ? half : pageExtent);
                                }
                            } else if (!(owner.hasNote(true) && owner.hasNote(false))) {
                                double size = pageExtent;
                                int share = (int)(size * 0.4);
                                if (pageExtent - upperExtent - lowerExtent < (int)(size * 0.2)) {
                                    SiblingNode first = page.upperSibling;
                                    SiblingNode second = page.lowerSibling;
                                    boolean fixed;
                                    // With a note on the true side the roles swap: the lower
                                    // sibling is limited first and the upper one gets the
                                    // remainder.
                                    if (owner.hasNote(true)) {
                                        first = page.lowerSibling;
                                        second = page.upperSibling;
                                        fixed = true;
                                    } else if (!owner.hasNote(false)) {
                                        fixed = false;
                                    } else {
                                        first = page.upperSibling;
                                        second = page.lowerSibling;
                                        fixed = true;
                                    }
                                    // When not fixed, both siblings get share. When fixed, the
                                    // first is limited to share only if the total exceeds 1.4
                                    // times the extent, and the second gets 1.4 times the extent
                                    // minus the first's current extent. For example, with extent
                                    // 1000 and a first extent of 500, the second limit is 1400 −
                                    // 500 = 900.
                                    int limit = (int)(size * 1.4);
                                    if (first != null && (!fixed || total > limit)) {
                                        first.setLimit(share);
                                    }
                                    int rest = fixed ? limit - (first == null ? 0 : first.extent) : share;
                                    if (second != null) {
                                        second.setLimit(rest);
                                    }
                                }
                            }
                        }
                        // Invalidate the page content if any measured height changed.
                        int[] after = ColumnBox.captureHeights(page);
                        // At the first pair of heights that differs, every child is invalidated
                        // with 1 and the primary, secondary and note areas are reset; the break
                        // means this happens at most once.
                        int k = 0;
                        while (k < before.length) {
                            if (before[k] == after[k]) {
                                k++;
                                continue;
                            }
                            for (Edge child = (LayoutBox4)page.firstChild; child != null; child = child.getNext()) {
                                child.invalidate(1);
                            }
                            page.getPrimaryArea(true).reset();
                            page.getSecondaryArea(true).reset();
                            page.getNoteArea(true).ready = false;
                            break;
                        }
                        // Columns are laid out here, and again below only if deferred items were
                        // flushed.
                        pass.layoutColumns();
                        if (pass.current.getNoteArea(false) != null) {
                            DeferredList deferred = pass.current.getDeferred();
                            boolean flushed;
                            // Deferred items are handled only when the block has a note area and
                            // the deferred list is not closed.
                            if (!deferred.isClosed()) {
                                deferred.active = true;
                                if (deferred.hasItems()) {
                                    deferred.items.size();
                                    // Pending items are placed in order until the first fixed one.
                                    // A flush(null) result above 0 counts as flushed and triggers
                                    // the second column layout.
                                    for (DeferredItem item : deferred.pending()) {
                                        if (item.isFixed()) {
                                            break;
                                        }
                                        deferred.place(item, false);
                                    }
                                    flushed = deferred.flush(null) > 0;
                                } else {
                                    flushed = false;
                                }
                            } else {
                                flushed = false;
                            }
                            if (flushed) {
                                pass.layoutColumns();
                            }
                        }
                        // laidOut is set whenever the block has a body; alignment is applied only
                        // when the block does not skip it.
                        if (pass.current.hasBody()) {
                            BlockBox2 aligned = pass.current;
                            if (!aligned.skipsAlignment()) {
                                ArrayList list = aligned.collectSections((LayoutBox4)aligned.firstChild, aligned.lastChild());
                                // The first section's verticalAlignment is the starting value, so
                                // the list needs at least one section; 2 selects SpreadAligner
                                // below.
                                int alignment = ((AxisLayout)((LayoutHost)((LayoutBox4)list.get(0)).layoutOwner).layoutData).verticalAlignment;
                                boolean spread = alignment == 2;
                                boolean mixed;
                                // If the first section is not 2, any section with 2 turns spread
                                // on. Otherwise mixed records whether any section's alignment
                                // differs from the first.
                                if (!spread) {
                                    mixed = false;
                                    for (LayoutBox4 section : (ArrayList<LayoutBox4>)list) {
                                        int sectionAlignment = ((AxisLayout)((LayoutHost)section.layoutOwner).layoutData).verticalAlignment;
                                        spread = sectionAlignment == 2;
                                        if (spread) {
                                            break;
                                        }
                                        mixed = mixed || alignment != sectionAlignment;
                                    }
                                } else {
                                    mixed = false;
                                }
                                // Spreading stays at 2 only if no section before the last is its
                                // parent's trailing child and the last section is spreadable. A
                                // single section counts as even without that check, and anything
                                // else drops the alignment to 0.
                                if (spread) {
                                    int size = list.size();
                                    boolean even;
                                    if (size != 1) {
                                        int n = 0;
                                        while (true) {
                                            if (n >= list.size() - 1) {
                                                even = VerticalAligner.isSpreadable((LayoutBox4)list.get(size - 1));
                                                break;
                                            }
                                            Edge current = (LayoutBox4)list.get(n);
                                            LayoutBox4 parent = (LayoutBox4)current.parent;
                                            if (parent != null && parent.trailing == current) {
                                                even = false;
                                                break;
                                            }
                                            n++;
                                        }
                                    } else {
                                        even = true;
                                    }
                                    alignment = even ? 2 : 0;
                                } else if (!mixed) {
                                    Iterator<LayoutBox4> iterator = ShiftAligner.sectionsOf(list).iterator();
                                    while (iterator.hasNext()) {
                                        if (!VerticalAligner.canShift(iterator.next())) {
                                            alignment = 0;
                                            break;
                                        }
                                    }
                                } else {
                                    alignment = 0;
                                }
                                // 0 means no alignment; 2 spreads, 1 or 3 shift, and any other
                                // value throws IllegalStateException.
                                if (alignment != 0) {
                                    VerticalAligner aligner;
                                    if (alignment == 2) {
                                        aligner = new SpreadAligner(aligned);
                                    } else if (alignment == 1 || alignment == 3) {
                                        aligner = new ShiftAligner(aligned, alignment);
                                    } else {
                                        throw new IllegalStateException("Unexpected PageVerticalAlignment type.");
                                    }
                                    aligner.apply();
                                }
                            }
                            pass.current.laidOut = true;
                        }
                    }
                    // This cleanup runs for every block that was not already laid out, even when
                    // canLayout was false.
                    writer.owner = null;
                    pass.current.finish();
                    Edge.leave(block);
                }
            }
            break;
            case 8:
                NodeLayouter.layoutContainer((Container2)t);
                break;
            case 16:
                XmlUtil.layoutNode((BlockBox)t, false);
                break;
            case 32:
                // prepare() runs before the lines are broken.
                t.prepare();
                tableLayout.breakLines((Container4)t, 1073741823, false);
                break;
            case 1024: {
                SiblingNode r = (SiblingNode)t;
                r.clearState();
                Edge.enter(r);
                r.minWidth = r.getContext().getMinimum();
                ColumnBox dock = (ColumnBox)r.getOwnerBox();
                // measureRange packs two ints into one long, the left width in the high 32 bits
                // and the right width in the low 32 bits. contentWidth is their difference,
                // floored at 0; for example, left 500 and right 120 give 380.
                long cutWidth = dock.getMeasurer().measureRange(2, false);
                int leftWidth = (int)(cutWidth >> 32);
                int rightWidth = (int)cutWidth;
                r.contentWidth = Math.max(0, leftWidth - rightWidth);
                // The extent is set to the large value only for the layout call, then replaced by
                // the height of the neighbour from findNeighbour(null), or by 0 if there is none.
                r.extent = 1073741823;
                new LayoutContext2().layout(r, 1073741823, true, false);
                Edge tagSibling = r.findNeighbour(null);
                r.extent = tagSibling == null ? 0 : Math.max(0, tagSibling.getHeight());
                AxisLayout ax = (AxisLayout)((ColumnBox)r.getOwnerBox()).getMeasurer().layoutData;
                // An end-anchored column box uses fontSize as the offset. Otherwise the offset is
                // width minus extent minus fontStyle, floored at 0; for example, 800 − 200 − 50
                // gives 550.
                r.layoutOffset = (((ColumnBox)r.getOwnerBox()).isAnchoredEnd() ? ax.fontSize : Math.max(0, ax.width - r.extent - ax.fontStyle));
                // The combined extent and offset go into slot 0 for a left-side sibling and into
                // slot 1 otherwise.
                r.getWriter().owner.extents[!r.isLeftSide() ? 1 : 0] = MathUtil.combineValues(r.extent, r.layoutOffset);
                NodeLayouter.layoutSibling(r);
                r.laidOut = true;
                // The grandparent layout owner is marked dirty once the sibling is laid out.
                r.layoutOwner.layoutOwner.dirty = true;
                Edge.leave(r);
            }
            break;
            case 2048: {
                PageBox f = (PageBox)t;
                Edge.enter(f);
                (new LayoutContext2()).layout(f, f.parent != null ? f.extent : 1073741823, true, false);
                f.laidOut = true;
                Edge.leave(f);
            }
            break;
            default:
                // Any other node type code throws IllegalStateException.
                throw new IllegalStateException();
        }
    }

}

/*
 * Runs the column layout of the boxes under one root block box and, for a page layout build, keeps
 * the page view. layout walks the root's children one group at a time: it positions the group's
 * columns from the axis tick data, asks the line fitter to fit each member, and when none fits it
 * may balance span edges, move content into the next column layout, insert fresh columns through
 * split, or mark following content for relayout. It restarts from the first child whenever a group
 * is done and returns once the root no longer needs layout. hasLayoutFlag caches axis facts in
 * flags.
 */
package app.document;

import app.render.BitOps;

public final class LayoutPass {
    /**
     * Bits for hasLayoutFlag: mask 2 records a negative first axis side and mask 4 a negative
     * second side; the shown code only ever adds bits.
     */
    public int flags;
    public long[] bounds = new long[2];
    /**
     * Block box whose children layout walks; reaching a box owned by another block ends the walk.
     */
    public BlockBox2 rootBox;
    public LineFitter3 lineFitter = new LineFitter3();
    /**
     * Its current field points at a group head only while that group's edges are being balanced
     * and is reset to null afterwards.
     */
    public SpanBuffer spanBuffer = new SpanBuffer();
    public int lastPosition = Integer.MIN_VALUE;

    /**
     * Returns true when the box needs nothing more: it is not pending, or it is pending, not a
     * placeholder and cannot collapse. A pending placeholder returns whether the box after it can
     * collapse, clearing its own needsRelayout when it can, and false when there is no next box.
     */
    public static boolean finishBox(BlockBox2 box) {
        if (!box.isPending()) {
            return true;
        } else if (box.isPlaceholder()) {
            BlockBox2 next = (BlockBox2)box.next;
            if (next != null) {
                boolean collapsed = next.canCollapse();
                if (collapsed) {
                    box.needsRelayout = false;
                }

                return collapsed;
            } else {
                return false;
            }
        } else if (!box.canCollapse()) {
            return true;
        } else {
            if (!box.isPlaceholder()) {
                LayoutBox4 firstChild = (LayoutBox4)box.firstChild;
                firstChild.setContent(null);
            }

            // A collapsible pending box is emptied, loses both side links and is flagged for
            // relayout; false tells the caller it is not finished.
            box.setLeftSibling(null);
            box.setRightSibling(null);
            box.needsRelayout = true;
            return false;
        }
    }

    // Creates fresh column boxes in the following layout ahead of its end node and returns the first of them.
    public static LayoutBox4 split(LayoutBox4 box) {
        box.isLeadingOfRow();
        box.getOwnerBox();
        ((BlockBox2)box.getOwnerBox()).invalidate();
        // The new columns go into the column layout after the box's parent, which must exist, and
        // createChildren must return at least one box or the indexing below fails.
        ColumnLayout2 nextLayout = (ColumnLayout2)((ColumnLayout2)box.parent).next;
        LayoutBox4[] created = nextLayout.endNode.createChildren();

        // Each created box is parented to that layout, attached to the box's owner, and linked to
        // its neighbours in creation order.
        for(int i = 0; i < created.length; ++i) {
            created[i].parent = nextLayout;
            created[i].attachTo((BlockBox2)box.getOwnerBox());
            if (i > 0) {
                created[i].prev = created[i - 1];
            }

            if (i < created.length - 1) {
                created[i].next = created[i + 1];
            }
        }

        // The chain is spliced in front of the old end node; e.g. created a, b before end node e
        // gives a, b, e with b.next = e and e.prev = b.
        created[created.length - 1].next = nextLayout.endNode;
        nextLayout.endNode.prev = created[created.length - 1];
        ((BlockBox2)box.getOwnerBox()).lastChild = created[created.length - 1];
        // The first created box becomes the new end node, so a later split of the same layout
        // inserts in front of these boxes.
        nextLayout.endNode = created[0];
        nextLayout.firstContainer = (BlockBox2)created[0].getOwnerBox();
        return created[0];
    }

    /**
     * Fills flags lazily: unless BitOps.isBitSet(flags, 1) holds, the root's axis is asked whether
     * each side is negative, OR-ing in 1 << 1 for the first side and 1 << 2 for the second. The
     * result tests mask 2 when first is true and 4 otherwise; e.g. with only the second side
     * negative, flags gains 4, so hasLayoutFlag(false) is true and hasLayoutFlag(true) false.
     */
    public final boolean hasLayoutFlag(boolean first) {
        if (!BitOps.isBitSet(this.flags, 1)) {
            if (((AxisLayout)((ColumnLayout2)this.rootBox.parent).axisInfo).isNegativeSide(true)) {
                int updated = this.flags;
                int[] bits = new int[]{1};

                for(int i = 0; i <= 0; ++i) {
                    updated |= 1 << bits[i];
                }

                this.flags = updated;
            }

            if (((AxisLayout)((ColumnLayout2)this.rootBox.parent).axisInfo).isNegativeSide(false)) {
                int updated = this.flags;
                int[] bits = new int[]{2};

                for(int i = 0; i <= 0; ++i) {
                    updated |= 1 << bits[i];
                }

                this.flags = updated;
            }
        }

        return BitOps.isBitSet(this.flags, 1 << (first ? 1 : 2));
    }

    /**
     * Each pass takes a box (the root's first child after a reset, else the start of the next
     * group), positions its group's columns, then tries the line fitter on the members; a fit
     * resets the walk, and when no member fits the group goes to the balancing and overflow steps
     * below.
     */
    public final void layout() {
        LayoutBox4 box = null;

        // A null box means start again from the root's first child; otherwise the loop goes on
        // only while the current box still needs layout.
        while(box == null || box.needsLayout()) {
            boolean fitFound = true;
            if (box == null) {
                box = (LayoutBox4)this.rootBox.firstChild;
            } else {
                box = box.findNextOutsideGroup(true);
            }

            // A missing box or one owned by another block box ends layout without further changes.
            if (box == null || box.getOwnerBox() != this.rootBox) {
                break;
            }

            box.needsLayout();
            boolean done = false;

            // The group needs work unless every member and its affixes are already marked for relayout.
            boolean hasWork = false;
            for(LayoutBox4 member = box.groupHead; member != null && member.groupHead == box.groupHead; member = (LayoutBox4)member.next) {
                if (!member.needsRelayout || member.suffix != null && !member.suffix.needsRelayout || member.prefix != null && !member.prefix.needsRelayout) {
                    hasWork = true;
                    break;
                }
            }

            if (hasWork) {
                // measureSpan packs two ints into one long: the low half is the start position of
                // the first column, the high half is used when mirroring reversed groups.
                long span = ((ColumnLayout2)box.parent).measureSpan(1, ((BlockBox2)box.getOwnerBox()).getAvailable());
                int start = (int)span;
                int baseline;
                LayoutBox4 column;
                int index;
                int pos;
                // A container head takes its owner's minimum bottom as baseline and starts at
                // column 0 from start.
                if (box.isContainerHead()) {
                    baseline = ((BlockBox2)box.getOwnerBox()).computeMinBottom(true);
                    column = box;
                    pos = start;
                    index = 0;
                } else if (box.dirty) {
                    LayoutBox4 source = box.findNextGroupStart(true);
                    baseline = source.baseline;
                    int topMargin = ((BlockBox2)box.getOwnerBox()).computeMaxTop(false) - baseline;
                    column = box;
                    index = 0;

                    do {
                        column.pos = source.pos;
                        column.columnWidth = source.columnWidth;
                        column.baseline = baseline;
                        column.groupMargin = topMargin;
                        source = (LayoutBox4)source.next;
                        pos = source.pos;
                        ++index;
                        column = (LayoutBox4)column.next;
                    } while(column.dirty);
                } else {
                    // Otherwise the baseline is the tallest measureHeight among the members of the
                    // following group starts, moving on while each start is dirty, and layout
                    // starts at column 0 from start.
                    LayoutBox4 source = box;
                    baseline = 0;

                    do {
                        source = source.findNextGroupStart(true);
                        for(LayoutBox4 edge = source; edge != null && edge.groupHead == source.groupHead; edge = (LayoutBox4)edge.next) {
                            baseline = Math.max(baseline, edge.measureHeight());
                        }
                    } while(source.dirty);

                    column = box;
                    pos = start;
                    index = 0;
                }

                // The margin never goes below zero; e.g. a max top of 40 over a baseline of 55
                // gives 0, and 70 over 55 gives 15.
                int margin = Math.max(0, ((BlockBox2)box.getOwnerBox()).computeMaxTop(true) - baseline);
                int[] widths = ((AxisLayout)((ColumnLayout2)box.parent).axisInfo).tickLabels;

                // Each remaining column takes the width at its index in tickLabels, and the next
                // pos is tickValues[index] plus the measured width, so a group must not have more
                // columns than tickLabels has entries.
                while(column != null && column.groupHead == box.groupHead) {
                    column.pos = pos;
                    column.columnWidth = widths[index];
                    column.baseline = baseline;
                    column.groupMargin = margin;
                    int width = column.measureWidth();
                    pos = ((AxisLayout)((ColumnLayout2)box.parent).axisInfo).tickValues[index] + width;
                    // A reversed group mirrors the column: pos becomes the high half of span plus
                    // start minus its width, e.g. 500 + 100 - 80 = 520.
                    if (box.isReversed()) {
                        column.pos = (int)(span >> 32) + start - column.measureWidth();
                    }

                    column = (LayoutBox4)column.next;
                    ++index;
                }

                // The margin before fitting is kept so later steps can tell whether fitting
                // changed the group margin.
                int previousMargin = box.groupMargin;
                LayoutBox4 current = box;

                while(true) {
                    if (current != null && current.groupHead == box) {
                        boolean bare = current.isPlaceholder() && current.suffix == null && current.prefix == null;
                        // Dirty members, and optional placeholders with no suffix or prefix, are
                        // only flagged for relayout and skipped, never given to the fitter.
                        if (current.dirty || current.optional && bare) {
                            current.needsRelayout = true;
                            current = (LayoutBox4)current.next;
                            continue;
                        }

                        // A fit ends this attempt with done true, which resets the walk; a failed
                        // fit on a member that still needs layout moves on to the next member, and
                        // any other failure ends the attempt with done false.
                        if (this.lineFitter.fitLine(current, previousMargin)) {
                            break;
                        }

                        if (current.needsLayout()) {
                            current.getOwnerBox().needsLayout();
                            current = (LayoutBox4)current.next;
                            continue;
                        }
                    } else {
                        box.needsLayout();
                        if (this.spanBuffer.current == null) {
                            boolean balance = false;
                            // Once the group is used up, balancing is considered only when the box
                            // has no pending break, is not a splittable group, leads its row, and
                            // the next column layout exists, can merge, and has axis x 0 or a
                            // group ending in a placeholder.
                            if (!box.hasPendingBreak() && !box.isSplittableGroup()) {
                                ColumnLayout2 nextLayout = (ColumnLayout2)((ColumnLayout2)box.parent).next;
                                boolean mergeable = box.isLeadingOfRow() && nextLayout != null && nextLayout.canMergeWith();
                                if (mergeable) {
                                    mergeable = ((AxisLayout)nextLayout.axisInfo).x == 0 || box.findGroupEnd().isPlaceholder();
                                }

                                if (mergeable) {
                                    // Such a group first has its margin capped at both the room
                                    // above its baseline and its leading edge position.
                                    box.setGroupMargin(Math.min(((BlockBox2)box.getOwnerBox()).computeMaxTop(false) - box.baseline, SpanBuffer.edgePosition(box, true)));
                                    if (!box.dirty && ((ColumnLayout2)box.parent).getStyle().enabled && box.findGroupEnd() != box) {
                                        ColumnLayout2 followingLayout = (ColumnLayout2)((ColumnLayout2)box.parent).next;
                                        scan: {
                                            if (box.isLeadingOfRow() && followingLayout != null && followingLayout.canMergeWith() && ((AxisLayout)followingLayout.axisInfo).x == 0) {
                                                for(LayoutBox4 item = box.groupHead; item != null && item.groupHead == box.groupHead; item = (LayoutBox4)item.next) {
                                                    // With the box clean, the style enabled and more
                                                    // than one member, each non-placeholder member whose
                                                    // last child has node type 32 is checked: a
                                                    // group-three type code turns balancing on, while a
                                                    // special-A code or 21779 stops the scan without it.
                                                    if (!item.isPlaceholder() && item.lastChild.getNodeType() == 32) {
                                                        BoxItem2 boxItem = ((Container4)item.lastChild).getBoxItem();
                                                        if (CharRanges.isGroupThree(boxItem.getTypeCode())) {
                                                            balance = true;
                                                            break scan;
                                                        }

                                                        int code = boxItem.getTypeCode();
                                                        if (CharRanges.isSpecialA(code) || code == 21779) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (balance) {
                                SpanBuffer buffer = this.spanBuffer;
                                LayoutBox4 head = box.groupHead;
                                buffer.current = head;
                                int limit = 0;

                                // The limit comes from the first member that gives one: a span
                                // head uses its suffix's offset plus extent, a non-placeholder its
                                // first child's offset, and a member with a non-placeholder prefix
                                // that prefix's offset plus extent; with none, it stays 0.
                                for(LayoutBox4 item = head; item != null && item.groupHead == head.groupHead; item = (LayoutBox4)item.next) {
                                    if (SpanBuffer.isSpanHead(item)) {
                                        limit = SpanBuffer.spanOffset(item.suffix.firstChild);
                                        limit += item.suffix.computeExtent();
                                        break;
                                    }

                                    if (!item.isPlaceholder()) {
                                        limit = SpanBuffer.spanOffset(item.firstChild);
                                        break;
                                    }

                                    if (item.prefix != null && !item.prefix.isPlaceholder()) {
                                        limit = SpanBuffer.spanOffset(item.prefix.firstChild);
                                        limit += item.prefix.computeExtent();
                                        break;
                                    }
                                }

                                // Shrink the trailing edge step by step until it stops improving or reaches the limit.
                                int lastTrailing = Integer.MAX_VALUE;
                                while(true) {
                                    int leading = SpanBuffer.edgePosition(buffer.current, true);
                                    int trailing = SpanBuffer.edgePosition(buffer.current, false);
                                    if (leading <= limit || trailing <= limit) {
                                        break;
                                    }

                                    // Each step moves the trailing edge back by 1; if the new
                                    // trailing edge passes the last one, or neither edge moved
                                    // lower, the edge is set to the leading value and shrinking
                                    // stops.
                                    SpanBuffer.setEdgePosition(buffer.current, trailing - 1);
                                    int newLeading = SpanBuffer.edgePosition(buffer.current, true);
                                    int newTrailing = SpanBuffer.edgePosition(buffer.current, false);
                                    if (newTrailing > lastTrailing || leading <= newLeading && trailing <= newTrailing) {
                                        SpanBuffer.setEdgePosition(buffer.current, leading);
                                        break;
                                    }

                                    lastTrailing = newTrailing;
                                }

                                LayoutBox4 target = buffer.current;
                                // The head's margin is lowered to its leading edge if that is
                                // smaller, then capped again at the room between its owner's max
                                // top and its baseline.
                                target.setGroupMargin(Math.min(SpanBuffer.edgePosition(target, true), buffer.current.groupMargin));
                                int maxTop = ((BlockBox2)buffer.current.getOwnerBox()).computeMaxTop(false);
                                LayoutBox4 adjusted = buffer.current;
                                int available = maxTop - adjusted.baseline;
                                if (available < adjusted.groupMargin) {
                                    adjusted.setGroupMargin(available);
                                }

                                buffer.current = null;
                                if (box.needsLayout()) {
                                    box.getOwnerBox();
                                }
                            }
                        }

                        // The next group outside this one drives the overflow step; nothing more
                        // happens when there is none or it shares this box's column layout.
                        LayoutBox4 nextStart = box.findNextOutsideGroup(true);
                        if (nextStart != null) {
                            LayoutNode3 nextParent = nextStart.parent;
                            LayoutNode3 parent = box.parent;
                            if (nextParent == parent) {
                                nextStart.getOwnerBox();
                                box.getOwnerBox();
                            } else {
                                ColumnLayout2 currentLayout = (ColumnLayout2)parent;
                                ColumnLayout2 targetLayout = (ColumnLayout2)nextParent;
                                boolean moved = false;
                                // Content is moved only when the next group sits in the column
                                // layout directly after this one and that layout has axis x 1 and
                                // can merge.
                                if ((ColumnLayout2)currentLayout.next == targetLayout && targetLayout != null && ((AxisLayout)targetLayout.axisInfo).x == 1 && targetLayout.canMergeWith()) {
                                    Edge lastSettled = null;

                                    // Scans from the box to the end of the chain, not just the
                                    // group, for the last box that is neither dirty nor a
                                    // placeholder.
                                    for(LayoutBox4 item = box; item != null; item = (LayoutBox4)item.next) {
                                        if (!item.dirty && !item.isPlaceholder()) {
                                            lastSettled = item;
                                        }
                                    }

                                    if (lastSettled != null) {
                                        LayoutBox4 following = (LayoutBox4)lastSettled.next;
                                        if (following != null) {
                                            LayoutBox4 targetColumn = targetLayout.endNode;
                                            // When the box after it is owned by another block box
                                            // than the target layout's end node, fresh columns are
                                            // split in and used instead.
                                            if ((BlockBox2)following.getOwnerBox() != (BlockBox2)targetColumn.getOwnerBox()) {
                                                targetColumn = split(following);
                                            }

                                            int count = ((AxisLayout)((ColumnLayout2)following.parent).axisInfo).tickLabels.length;
                                            int columnIndex = following.getColumnIndex();
                                            LayoutBox4 target = null;

                                            // Walks one column per tick label, marking those
                                            // before the column index dirty; e.g. with 3 labels
                                            // and index 1 the first column is dirty, the second
                                            // becomes target and the third is clean. columnIndex
                                            // must be below the label count for target to be set.
                                            for(int i = 0; i < count; ++i) {
                                                targetColumn.dirty = i < columnIndex;
                                                if (i == columnIndex) {
                                                    target = targetColumn;
                                                }

                                                targetColumn = (LayoutBox4)targetColumn.next;
                                            }

                                            // Move the content of all preceding boxes into the target box.
                                            for(LayoutBox4 previous = (LayoutBox4)target.prev; previous != null; previous = (LayoutBox4)previous.prev) {
                                                if (previous != target) {
                                                    Edge children = previous.firstChild;
                                                    Edge lastChild = previous.lastChild;
                                                    Edge targetFirst = target.firstChild;
                                                    if (targetFirst != null && lastChild != null) {
                                                        ((ContainerBox)lastChild).detachFromParent();
                                                    }

                                                    Edge nextEdge;
                                                    // Every child of the earlier box is re-owned by
                                                    // target; walking backwards means the farthest
                                                    // earlier box sets target.firstChild last.
                                                    for(Edge child = children; child != null; child = nextEdge) {
                                                        nextEdge = child.nextEdge();
                                                        child.setOwner(target);
                                                    }

                                                    if (target.lastChild == null) {
                                                        target.lastChild = lastChild;
                                                    }

                                                    if (previous.firstChild != null) {
                                                        target.firstChild = children;
                                                    }

                                                    if (targetFirst != null && lastChild != null) {
                                                        ((ContainerBox)lastChild).detachFromParent();
                                                    }

                                                    previous.firstChild = null;
                                                    previous.lastChild = null;
                                                }
                                            }

                                            target.setMode(5);
                                            moved = true;
                                        }
                                    }
                                }

                                if (!moved) {
                                    boolean fitsNext = false;
                                    if (((ColumnLayout2)nextStart.parent).canMergeWith() && !box.isSplittableGroup()) {
                                        LayoutBox4 item = box;

                                        // Checks whether the next group could join this block box:
                                        // members are scanned for a group-three item preceded,
                                        // past any SourceRefNode items, by code 10528, or by a
                                        // group-one item itself preceded by 10528; matching items
                                        // have their flags cleared, and a full match ends the
                                        // check with fitsNext false.
                                        while(true) {
                                            if (item == null || item.groupHead != box) {
                                                // After the whole group, fitting needs room, the max
                                                // top minus the box's measured height, to be
                                                // non-negative, and the next group's first content
                                                // to be absent, owned by a box not needing relayout,
                                                // or no larger than room; e.g. 1000 - 700 = 300 fits
                                                // a minimum size of 250.
                                                int room = ((BlockBox2)box.getOwnerBox()).computeMaxTop(false) - box.measureHeight();
                                                if (room < 0) {
                                                    break;
                                                }

                                                Edge first = nextStart.findFirstContent();
                                                if (first == null || !((ContainerBox)first.getOwnerBox()).needsRelayout
                                                        || (32 == first.getNodeType() ? first.getSize() : ((Container2)first).getMinSize()) <= room) {
                                                    fitsNext = true;
                                                }
                                                break;
                                            }

                                            Edge last = item.lastChild;
                                            boolean found = false;
                                            if (last instanceof Container4) {
                                                BoxItem2 boxItem = ((Container4)last).getBoxItem();
                                                if (CharRanges.isGroupThree(boxItem.getTypeCode())) {
                                                    BoxItem2 other = boxItem;

                                                    do {
                                                        other = (BoxItem2)other.prev;
                                                    } while(other != null && other instanceof SourceRefNode);

                                                    if (other != null) {
                                                        if (other.getTypeCode() == 10528) {
                                                            other.clearFlag();
                                                            boxItem.clearFlag();
                                                            found = true;
                                                        } else if (CharRanges.isGroupOne(other.getTypeCode())) {
                                                            other.clearFlag();
                                                            boxItem.clearFlag();

                                                            do {
                                                                other = (BoxItem2)other.prev;
                                                            } while(other != null && other instanceof SourceRefNode);

                                                            if (other != null && other.getTypeCode() == 10528) {
                                                                found = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (found) {
                                                break;
                                            }

                                            item = (LayoutBox4)item.next;
                                        }
                                    }

                                    // When the next group fits but is owned by another block box,
                                    // columns are split in after this box and the next group's
                                    // anchor is reparented into them; when it neither fits nor has
                                    // another owner, its block box splits this box off.
                                    if (fitsNext && nextStart.getOwnerBox() != box.getOwnerBox()) {
                                        LayoutBox4 created = split(box);
                                        Edge anchor = XmlUtil.findAncestorWithValue(nextStart);
                                        if (anchor != null) {
                                            anchor.setParentBox(created);
                                        }
                                    } else if (fitsNext || nextStart.getOwnerBox() != box.getOwnerBox()) {
                                        Edge from;
                                        Edge to;
                                        // Otherwise edges get mode 3. If fitting changed the group
                                        // margin and both groups share an owner, marking runs from
                                        // the next group's trailing content to the cut after it,
                                        // or from the next group to the end of the chain when it
                                        // has none; else only the next group is marked, and only
                                        // if its block box can collapse.
                                        if (box.groupMargin != previousMargin && nextStart.getOwnerBox() == box.getOwnerBox()) {
                                            from = nextStart.findTrailingContent();
                                            if (from == null) {
                                                from = nextStart;
                                                to = null;
                                            } else {
                                                to = nextStart.cutAfter(null);
                                            }
                                        } else {
                                            if (((BlockBox2)nextStart.getOwnerBox()).canCollapse()) {
                                                from = nextStart;
                                            } else {
                                                from = null;
                                            }

                                            to = from;
                                        }

                                        for(; from != null; from = from.nextEdge()) {
                                            from.setMode(3);
                                            if (from == to) {
                                                break;
                                            }
                                        }
                                    } else {
                                        ((BlockBox2)nextStart.getOwnerBox()).splitOff(box);
                                    }

                                    // A fitting next group in a single-column layout with an
                                    // active style replaces the content of this box's suffix with
                                    // a box the layout policy makes for that group, and the margin
                                    // drops by the suffix's old span; e.g. 30 with span 12 leaves
                                    // 18.
                                    if (fitsNext && box.suffix != null && box.getStyle().isActive()
                                            && ((AxisLayout)((ColumnLayout2)box.parent).axisInfo).tickLabels.length <= 1) {
                                        int suffixSpan = box.suffix.getSpan();
                                        LayoutBox3 replacement = nextStart.getContext().getLayoutPolicy().createBoxFor(nextStart, true);
                                        ((ChainedNode2)box.suffix.firstChild).setContent(replacement);
                                        box.groupMargin -= suffixSpan;
                                        box.needsRelayout = true;
                                    }
                                }
                            }
                        }
                    }

                    // Every path reaching here leaves done false, so the walk resets only if the
                    // box no longer needs layout.
                    fitFound = false;
                    break;
                }

                done = fitFound;
            }

            // A reset sends the next pass back to the root's first child; the root check below
            // ends layout once nothing is left.
            if (done || !box.needsLayout()) {
                box.needsLayout();
                box = null;
            }

            if (!this.rootBox.needsLayout()) {
                return;
            }
        }
    }

    /** The document a page layout build lays out (Document2.buildPageLayout); null in a block pass. */
    public Document2 document;
    /** The root of the page layout this build makes. */
    public LayoutView viewNode;
    /** The build state: 0 not started, 1 running, 2 done. */
    public int state;
    /** The layout options the page layout build runs with. */
    public PageSpec options;
    /** What the export scope of the build gave back. */
    public Object result;

    public LayoutPass() {
    }

    /** A page layout build of a document with its layout options. */
    public LayoutPass(Document2 document, PageSpec options) {
        this.document = document;
        this.options = options;
        this.viewNode = new LayoutView(document);
    }

    /** The number of pages the build laid out (0 in a block pass). */
    public int getPageCount() {
        return viewNode != null ? viewNode.countOf(3) : 0;
    }

    /** The page at index (from 0) of the build's layout, or null past the last page. */
    public PageBox getPage(int index) {
        if (viewNode == null || index < 0) {
            return null;
        }
        int i = 0;
        // Walks the view's children in order, so the cost grows with index; only the child at
        // index is cast to PageBox.
        for (Edge page = viewNode.firstChild; page != null; page = page.getNextSibling()) {
            if (i++ == index) {
                return (PageBox) page;
            }
        }
        return null;
    }
}

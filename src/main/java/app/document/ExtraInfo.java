/*
 * Tracks how floats interact with layout for one owner container. isPageBased (owner node type 1)
 * decides throughout whether the owner is handled as a page box or as a plain block box.
 * buildExclusions starts at firstWrapIndex and cuts each overlapping float out of a list of free
 * horizontal spans using cutSpans. placeAll and placeFloats collect laid-out nodes that overlap a
 * range into pendingNodes; clearPending later invalidates them and empties the list. wrapFloats
 * and reparent move floats whose anchors sit in other page boxes.
 */
package app.document;

import app.render.MathUtil;
import app.render.ThousandthsRect;
import chart.render.plot.util.Units;
import java.util.ArrayList;

public final class ExtraInfo {
    /**
     * When set, isForced is true whatever the context says, so firstWrapIndex returns 0 and
     * page-based wrap checks accept mode-3 floats.
     */
    public boolean forced;
    public ContainerBox owner;
    /**
     * Filled by placeFloats and emptied by clearPending; it can hold nodes gathered over several
     * calls until it is cleared.
     */
    public ArrayList<Edge> pendingNodes = new ArrayList<>();

    public ExtraInfo(ContainerBox owner) {
        this.owner = owner;
    }

    // Cuts the covered parts out of the free spans; ranges lying further down than the threshold only lower the limit.
    public static int cutSpans(ArrayList<Interval> spans, int top, int limit, SpanRange3[] ranges, int minGap, int threshold) {
        for (SpanRange3 range : ranges) {
            for (int index = 0; index < spans.size(); ++index) {
                Interval span = spans.get(index);
                // Ranges whose offset reaches the current limit, or that miss the span
                // horizontally, are ignored.
                int offset = range.rect.y - top;
                if (offset < limit && range.getRight() > span.start && span.end > range.rect.x) {
                    // Ranges lower than the threshold only pull the limit up: with threshold 100
                    // and limit 300, an offset of 150 sets the limit to 150 and leaves every span
                    // untouched.
                    if (offset > threshold) {
                        if (offset < limit) {
                            limit = offset;
                        }
                    } else {
                        int left = range.rect.x;
                        int right = range.getRight();
                        Interval current = spans.get(index);
                        int step;
                        if (current.end > left && right > current.start) {
                            Interval before = Interval.EMPTY;
                            // Leftover pieces no wider than minGap are dropped; for span [0,100],
                            // a range from 30 to 60 and minGap 10, this keeps [0,30] and [60,100].
                            if (left - current.start > minGap) {
                                before = new Interval(current.start, left);
                            }

                            Interval after = Interval.EMPTY;
                            if (current.end - right > minGap) {
                                after = new Interval(right, current.end);
                            }

                            if (before.isEmpty() && after.isEmpty()) {
                                spans.remove(index);
                                step = -1;
                            } else if (!before.isEmpty() && !after.isEmpty()) {
                                spans.set(index, before);
                                spans.add(index + 1, after);
                                step = 1;
                            } else {
                                spans.set(index, before.isEmpty() ? after : before);
                                spans.get(index).isEmpty();
                                step = 0;
                            }
                        } else {
                            step = 0;
                        }

                        // Step -1 after a removal re-examines the element that slid into this
                        // index; step 1 after a split skips the freshly inserted right piece,
                        // which cannot overlap this range.
                        index += step;
                    }
                }
            }
        }

        // The spans list is changed in place; only the possibly lowered limit is returned.
        return limit;
    }

    public final int clearPending(LayoutBox4 box) {
        int count = 0;
        // A pending node is kept only when box appears after the node's level-2 ancestor in that
        // ancestor's sibling chain; with a null box, every node is invalidated.
        for (int index = 0; index < this.pendingNodes.size(); ++index) {
            Edge node = this.pendingNodes.get(index);
            boolean keep = false;
            if (box != null) {
                LayoutBox4 current = (LayoutBox4) node.getAncestor(2);
                // The ancestor is stepped past before the first comparison, so an ancestor that is
                // itself box does not count as a match.
                while (current != null) {
                    current = (LayoutBox4) current.getNext();
                    if (current == box) {
                        break;
                    }
                }

                keep = current == box;
            }

            if (!keep) {
                node.invalidate(3);
                ++count;
            }
        }

        // The list is emptied even for kept nodes, and the return value counts only the
        // invalidated ones.
        this.pendingNodes.clear();
        return count;
    }

    public final boolean placeFloats(ContainerBox container, SpanRange3 range, Edge target) {
        // The content area gets a height of 1073741823 so it covers everything below the top; in
        // page-based mode it is shifted by the container position.
        ThousandthsRect bounds = this.toRelative(container, new ThousandthsRect(container.getContentLeft(), container.getContentTop(), container.getContentWidth(), 1073741823));
        SpanRange3[] parts = XmlUtil.subtract(range, new SpanRange3(bounds));
        Edge node = container.firstChild;
        int result = 0;

        for (; node != null; node = node.getNext()) {
            // Floating nodes, nodes not yet laid out and floating column spans are left out.
            if (!XmlUtil.isFloatingNode(node) && node.isLaidOut() && !isFloatingSpan(node)) {
                ThousandthsRect nodeBounds = this.boundsOf(node, container);
                if (parts != null) {
                    for (SpanRange3 part : parts) {
                        if (part.intersects(nodeBounds)) {
                            int left = nodeBounds.x;
                            MathUtil.addToList(this.pendingNodes, node);
                            // Once the target has set -1, later overlaps cannot raise the result
                            // to 1.
                            if (result >= 0) {
                                result = 1;
                            }
                            break;
                        }
                    }
                }

                // The target marks -1 only when nothing has overlapped up to and including it.
                if (node == target && result <= 0) {
                    result = -1;
                }
            }
        }

        // A target that was not reached still counts when it reaches below the range.
        return (result < 0 && this.boundsOf(target, container).getBottom() > range.rect.y ? 1 : result) > 0;
    }

    public final ThousandthsRect toRelative(ContainerBox container, ThousandthsRect rect) {
        if (!this.isPageBased()) {
            return rect;
        } else {
            long position = container.getPosition();
            // The position packs x in the low 32 bits and y in the high 32; a value of (5L << 32)
            // | 3 moves the rect 3 right and 5 down.
            return new ThousandthsRect(rect.x + (int) position, rect.y + (int) (position >> 32), rect.width, rect.height);
        }
    }

    public final ThousandthsRect boundsOf(Edge node, ContainerBox container) {
        int offset;
        // Type 8 nodes with an offset begin above their y by their block's indent, and type 32
        // nodes use XmlUtil's baseline offset.
        switch (node.getNodeType()) {
        case 8:
            Container2 inner = (Container2) node;
            if (inner.hasOffset()) {
                offset = node.getY() - ((LayoutBlock) ((LayoutRun) inner.run).block).getIndent();
            } else {
                offset = node.getY();
            }
            break;
        case 32:
            offset = XmlUtil.getBaselineOffset((Container4) node);
            break;
        default:
            offset = node.getY();
        }

        // The height grows by however far the start moved up: y 100 and indent 20 give offset 80
        // and height h+20.
        int extra = 0 + (node.getY() - offset);
        ThousandthsRect bounds = new ThousandthsRect(container.getContentLeft(), container.getContentTop() + offset, container.getContentWidth(), node.getHeight() + extra);
        return this.toRelative(container, bounds);
    }

    public final int pageWidth() {
        // Gives the page box's bottom limit, or 1073741823 when there is no page box;
        // buildExclusions skips floats whose top lies below this value.
        return this.isPageBased() ? ((BlockBox2) this.owner).getBottomLimit(false) : 1073741823;
    }

    public final FloatList getFloatList() {
        return this.isPageBased() ? ((BlockBox2) this.owner).getFloats(true) : ((BlockBox) this.owner).getFloats();
    }

    public final boolean isPageBased() {
        return this.owner.getNodeType() == 1;
    }

    public final boolean wrapFloats(ContainerBox item) {
        // Node type 16 boxes, and page boxes that have no float list yet, never move floats.
        if (item.getNodeType() == 16) {
            return false;
        }

        LayoutBox4 box = (LayoutBox4) item;
        BlockBox2 pageBox = box.getPageBox();
        if (pageBox.getFloats(false) == null) {
            return false;
        }

        FloatBox first = null;
        FloatBox last = null;
        boolean relayout = false;

        for (FloatBox clearing : pageBox.getFloats(true)) {
            if (!clearing.isDeleted() && !clearing.hidden) {
                // A float anchored in another page box is not moved at this point; the first and
                // last such floats are remembered for the step after the loop.
                if (pageBox != clearing.anchor.getPageBox()) {
                    if (first == null) {
                        first = clearing;
                    }

                    Object source = clearing.source;
                    if (source instanceof FloatBox) {
                        ((Container4) ((FloatBox) source).getParent()).needsWrap = true;
                    }

                    last = clearing;
                    continue;
                }

                // The float moves when its host lies inside the box that holds its anchor.
                boolean inside = false;
                if (!clearing.isInline() && clearing.host != null) {
                    LayoutBox4 anchorBox = (LayoutBox4) clearing.anchor.findAncestor(2);
                    Edge host = clearing.host;
                    if (anchorBox != null) {
                        do {
                            if (host == null) {
                                break;
                            }
                            // The walk starts at the host's parent, so a host that is itself the
                            // anchor box does not count as inside.
                            host = (LayoutBox4) host.parentNode;
                        } while (host != anchorBox);

                        inside = host == anchorBox;
                    }
                }

                if (inside) {
                    reparent(box, clearing);
                    clearing.host = null;
                    if (clearing.needsRelayout()) {
                        relayout = true;
                    }
                }
            }
        }

        boolean moved = first != null;
        // Only the last float from another page is reparented, while the first one's source is
        // unregistered, which also flushes the pending nodes.
        if (moved) {
            reparent(box, last);
            this.unregister(first.source);
        }

        return moved || relayout;
    }

    public final void unregister(Object source) {
        // A successful removal invalidates every pending node, because clearPending receives null.
        if (this.getFloatList().remove(source, this, true)) {
            this.clearPending(null);
        }
    }

    public final boolean isLocked() {
        return this.owner.getNodeType() == 16 && ((LayoutNode5) ((BlockBox) this.owner).cell).isLocked();
    }

    public final boolean isForced() {
        return this.forced || this.owner.getContext().isRelayout();
    }

    public final BreakCandidate buildExclusions(ThousandthsRect bounds, int top, int height, int bothTop, int bothHeight, int threshold) {
        ArrayList<Interval> spans = new ArrayList<>();
        // The search starts with one free span across the whole width of bounds and a limit equal
        // to its height.
        Interval full = new Interval(bounds.x, bounds.getRight());
        spans.add(full);
        spans.size();
        int limit = bounds.height;
        int left = bounds.x;
        int width = bounds.width;
        SpanRange3 range = new SpanRange3(left, top, width, height);
        SpanRange3 bothRange = new SpanRange3(left, bothTop, width, bothHeight);
        int index = this.firstWrapIndex();
        int minBottom = 1073741823;
        boolean bothSides = false;
        int count = 0;

        // Every float from the first wrap candidate onward is examined, including ones after it
        // that are not candidates themselves.
        for (; index < this.getFloatList().getCount(); ++index) {
            FloatBox clearing = this.getFloatList().get(index);
            clearing.update();
            boolean hidden = clearing.hidden;
            ThousandthsRect floatBounds;
            boolean overlaps = !hidden && clearing.isActive() && (floatBounds = clearing.getBounds()).y <= this.pageWidth() && floatBounds.getRight() >= full.start && full.end > floatBounds.x;

            if (overlaps) {
                SpanRange3 floatRange = clearing.getWrapRange(bounds.x, bounds.width);
                // Floats that wrap on both sides are checked against the second band; all other
                // floats are checked against the first.
                SpanRange3[] parts = XmlUtil.subtract(floatRange, clearing.wrap.isBothSides() ? bothRange : range);
                boolean found = parts != null && parts.length > 0;

                if (found) {
                    int partBottom;
                    // For both-sides floats that are not clipped, the lowest bottom among the
                    // remaining parts counts; other floats use their own range's bottom.
                    if (clearing.wrap.isBothSides() && !floatRange.clipped) {
                        partBottom = 0;
                        for (SpanRange3 part : parts) {
                            if (partBottom < part.getBottom()) {
                                partBottom = part.getBottom();
                            }
                        }
                    } else {
                        partBottom = floatRange.getBottom();
                    }

                    // minBottom stays 1073741823 when no float overlaps.
                    minBottom = Math.min(minBottom, partBottom);
                    limit = cutSpans(spans, bounds.y, limit, parts, clearing.getMinGap(), threshold);
                    bothSides |= clearing.wrap.isBothSides();
                    ++count;
                }
            }
        }

        return new BreakCandidate(spans, bounds.y, limit, minBottom, bothSides, count);
    }

    public final boolean placeAll(SpanRange3 range, Edge target) {
        boolean placed;
        if (this.isPageBased()) {
            ContainerBox pageBox = (BlockBox2) this.owner;
            // The target's level-2 ancestor ends the walk after it is processed; with a null
            // target, every page child is visited.
            LayoutBox4 targetBox = (LayoutBox4) (target != null ? target.getAncestor(2) : null);
            LayoutBox4 box = (LayoutBox4) pageBox.firstChild;
            placed = false;

            while (box != null) {
                // Integer.MIN_VALUE in posX or posY marks a box with no position, and such boxes
                // are skipped.
                if (!box.isHidden() && box.posX != Integer.MIN_VALUE && box.posY != Integer.MIN_VALUE && range.intersects(new ThousandthsRect(box.getPosition(), box.getSize()))) {
                    // The non-short-circuit |= lets every intersecting box collect its pending
                    // nodes, even after one has already returned true.
                    placed |= this.placeFloats(box, range, target);
                }

                if (box == targetBox) {
                    box = null;
                    continue;
                }

                box = (LayoutBox4) box.getNext();
            }
        } else {
            placed = this.placeFloats(this.owner, range, target) | false;
        }

        return placed;
    }

    public static void reparent(LayoutBox4 box, FloatBox clearing) {
        Edge host = clearing.host;
        ContainerBox target;
        // The float goes to its host when the host shares box's parent, to box's parent when it
        // does not, and to box itself when there is no host.
        if (host != null) {
            if (host.getParent() == box.getParent()) {
                target = (ContainerBox) clearing.host;
            } else {
                target = (BlockBox2) box.getParent();
            }
        } else {
            target = box;
        }

        clearing.getWrapMode();
        BlockBox block = (BlockBox) clearing.anchor.findAncestor(16);
        // When the anchor has no type-16 ancestor, the float is simply added to the target;
        // otherwise the block moves into box and the anchor node moves into the target.
        if (block == null) {
            target.addFloat(clearing);
            return;
        }

        box.appendChild(block);
        ContainerBox node = clearing.getAnchorNode();
        target.attachAnchor(node.anchorRef);
        target.appendChild(node);
    }

    public static boolean isFloatingSpan(Edge node) {
        // Only type 32 nodes qualify; a non-floating one qualifies only as a child of a column box
        // with more than one column and style id 21858.
        if (node.getNodeType() != 32) {
            return false;
        } else {
            Container4 span = (Container4) node;
            if (span.isFloating()) {
                return true;
            } else if (span.getParent().getNodeType() != 2) {
                return false;
            } else {
                LayoutBox4 box = (LayoutBox4) span.getParent();
                if (((ColumnLayout2) ((BoxFormat) box.format).columnLayout).columns.length == 1) {
                    return false;
                } else if (!box.isColumnBox()) {
                    return false;
                } else if (span.getStyle(true, true).getStyleId() != 21858) {
                    return false;
                } else {
                    span.prepare();
                    ContainerBox child = (ContainerBox) box.firstChild;

                    // The walk jumps from line to line through each line's last node and stops
                    // before the box's last child, so that child is never checked.
                    while (child != (ContainerBox) box.lastChild) {
                        if (!XmlUtil.isFloatingNode(child)) {
                            return false;
                        }

                        LineState state = child.getLineInfo().state;
                        // A kind-2 line state with a negative indent disqualifies the span.
                        if (state.kind == 2 && state.indent < 0) {
                            return false;
                        }

                        child = (ContainerBox) child.getLineInfo().lastNode.getNext();
                        if (child == null || child.getParent() != box) {
                            break;
                        }
                    }

                    return true;
                }
            }
        }
    }

    public final boolean isWrapCandidate(FloatBox clearing) {
        // Page-based owners wrap mode-3 floats only when forced or when the float allows overlap;
        // other owners wrap mode-4 floats.
        if (this.isPageBased()) {
            return clearing.getWrapMode() == 3 && (this.isForced() || clearing.allowsOverlap());
        }
        return clearing.getWrapMode() == 4;
    }

    public final int getPendingCount() {
        return this.pendingNodes.size();
    }

    public final int firstWrapIndex() {
        boolean forcedWrap = this.isForced();
        int index = 0;
        if (forcedWrap) {
            return 0;
        }

        for (; index < this.getFloatList().getCount(); ++index) {
            if (this.isWrapCandidate(this.getFloatList().get(index))) {
                return index;
            }
        }

        // When no float is a candidate, the count is returned, so buildExclusions then looks at no
        // float at all.
        return this.getFloatList().getCount();
    }

    public final void invalidateAround(FloatBox clearing, boolean expand) {
        SpanRange3 range = clearing.getRange();
        if (expand) {
            // Expanding grows the range by 10 units on every side, after Units converts them into
            // layout units.
            int margin = Units.toLayoutUnits(10);
            range = range.inflate(margin, margin, margin, margin);
        }

        if (!expand) {
            clearing.getRange();
        }

        if (!this.isPageBased()) {
            clearing.getWrapMode();
        }

        // A null target means placeAll checks every positioned page box against the range.
        this.placeAll(range, null);
    }
}

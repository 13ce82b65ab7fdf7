/*
 * Represents one table cell inside a row (LayoutRun), which sits inside a table (LayoutBlock). The
 * cell tracks its horizontal and vertical spans, its first and last edges, and a chain of cells
 * linked through previousLinked and nextLinked. getStart and getSpan locate the cell among
 * columns, and getWidth sums the table's column widths over that range. getSizeRange derives
 * height and width bounds from the children and caches them; invalidate clears that cache and
 * notifies the table. Child insertion, child removal and a cell attached to a changed style all
 * call invalidate, so the cached size range is recomputed on next use.
 */
package app.document;

public class LayoutNode5 extends CompositeNode {
    public int span;
    public int verticalSpan;
    public Edge firstEdge;
    public Edge lastEdge;
    public SizeRange sizeRange;
    public LayoutNode5 previousLinked;
    public LayoutNode5 nextLinked;
    // Cached result of getWidth(); MIN_VALUE means not computed yet.
    public int cachedWidth = Integer.MIN_VALUE;

    /**
     * Chooses which container should receive an edge. Kind-16 edges go to the row. A cell with no
     * edges first gets a new BlockBox. A cell with a single edge returns that edge.
     */
    @Override
    public final ContainerBox resolveTarget(Edge edge) {
        edge.validate();
        if (16 == edge.getKind()) {
            return ((LayoutRun) parent).resolveTarget(edge);
        }
        Edge first = this.firstEdge;
        if (first == null) {
            insertChildAt(null, null, new BlockBox(), true);
            return (ContainerBox) this.firstEdge;
        }
        if (first == lastEdge) {
            return (ContainerBox) first;
        }
        // Walk back to the nearest preceding edge inside this cell that has a container.
        while (true) {
            edge = ((ContainerBox) edge).previous();
            if (edge == null) {
                return (ContainerBox) this.firstEdge;
            }
            boolean inside = false;
            // Climbs the parent chain to make sure the earlier edge still belongs to this cell.
            // Once it leaves the cell, the cell's first edge is used instead.
            for (TreeNode ancestor = edge.parent; ancestor != null; ancestor = ancestor.parent) {
                if (ancestor == this) {
                    inside = true;
                    break;
                }
            }
            if (!inside) {
                return (ContainerBox) this.firstEdge;
            }
            if (edge.getContainer() != null) {
                return edge.getContainer();
            }
        }
    }

    /**
     * Invalidation happens only when the cell is attached. onStyleChanged fires only for a
     * different state object, compared by reference.
     */
    @Override
    public final void setConstraints(Style3 state) {
        if (parent != null) {
            invalidate();
        }
        if (this.layoutState != state) {
            this.layoutState = state;
            onStyleChanged();
        }
    }

    @Override
    public final LayoutNode3 copy() {
        LayoutNode5 layoutNode5 = new LayoutNode5();
        layoutNode5.setConstraints(layoutState);
        layoutNode5.span = span;
        layoutNode5.verticalSpan = verticalSpan;
        return layoutNode5;
    }

    /**
     * Picks verticalSpan when the owning table's orientation is vertical. This needs both a parent
     * row and a parent table.
     */
    public final int getSpan() {
        if (Orientation.isVertical(((LayoutBlock) ((LayoutRun) parent).parent).getOrientation())) {
            return verticalSpan;
        }
        return span;
    }

    /**
     * Adds the spans of the earlier cells in the row to the row's start column. For example, with
     * start column 0 and earlier spans 2 and 1, the result is 3.
     */
    public final int getStart() {
        int start = ((LayoutRun) parent).startColumn;
        if (hasNoPrev()) {
            return start;
        }
        for (LayoutNode3 cell = (LayoutNode5) ((LayoutRun) parent).child; cell != null && this != cell; cell = cell.next) {
            start += ((LayoutNode5) cell).getSpan();
        }
        return start;
    }

    /**
     * The end marker has no next node, so its width stays 0. Columns past the end of the table's
     * width array are skipped. For example, start 1, span 2 and widths [100,200,300] give 500,
     * while start 2 with span 2 gives only 300.
     */
    public final int getWidth() {
        if (Integer.MIN_VALUE == cachedWidth) {
            LayoutNode5 nextCell = (LayoutNode5) this.next;
            int width = 0;
            if (nextCell != null) {
                int[] columnWidths = ((LayoutBlock) ((LayoutRun) parent).parent).computeColumnWidths();
                int start = getStart();
                int cellSpan = getSpan();
                for (int offset = 0; offset < cellSpan; offset++) {
                    int column = start + offset;
                    if (column >= columnWidths.length) {
                        break;
                    }
                    width += columnWidths[column];
                }
            }
            cachedWidth = width;
        }
        return cachedWidth;
    }

    /**
     * Takes the larger of the top-plus-bottom padding and the average of border slots 1 and 2,
     * then divides by 50. For example, padding 100 + 100 and border widths 40 and 60 give max(200,
     * 50) / 50 = 4.
     */
    public final int getBaseHeight() {
        Style3 state = this.layoutState;
        int padding = ((BoxLayoutState) state).paddingTop + ((BoxLayoutState) state).paddingBottom;
        int top = ((BoxLayoutState) state).getBorders().slots[1].getWidth();
        return Math.max(padding, (((BoxLayoutState) this.layoutState).getBorders().slots[2].getWidth() + top) / 2) / 50;
    }

    public final LayoutInfo getLayoutInfo() {
        return (LayoutInfo) ((InlineNode) content).layoutInfo;
    }

    public final boolean isHorizontal() {
        return ((TableLayoutState) ((LayoutRun) parent).parent.layoutState).enabled;
    }

    /**
     * Only an attached cell can notify its table. Detached cells keep their cached range.
     */
    public final void invalidate() {
        TreeNode row = this.parent;
        if (row != null && row.parent != null) {
            sizeRange = null;
            ((LayoutBlock) ((LayoutRun) row).parent).onCellInvalidated(this);
        }
    }

    /**
     * Empty cells never count as fixed. Otherwise the cell is fixed when verticalAlign is neither
     * 0 nor 4.
     */
    public final boolean hasFixedSize() {
        if (isEmpty()) {
            return false;
        }
        int align = ((BoxLayoutState) layoutState).verticalAlign;
        return align != 0 && align != 4;
    }

    public final int getMinHeight() {
        return getSizeRange().minHeight;
    }

    /**
     * Computed lazily. sizeRange is assigned before the loop, so the many getSizeRange() calls
     * inside return this same object instead of recursing.
     */
    public final SizeRange getSizeRange() {
        if (sizeRange == null) {
            sizeRange = new SizeRange();
            // Children are only measured when the table sizes to content and the cell has no fixed
            // height; otherwise only the floor and caps below apply.
            if (((TableLayoutState) ((LayoutRun) parent).parent.layoutState).sizeToContent
                    && !((BoxLayoutState) layoutState).fixedHeight) {
                int baseHeight = getBaseHeight();
                getSizeRange().setMinWidth(baseHeight);
                for (LayoutNode3 child = this.firstChild; child != null; child = child.next) {
                    // Only kind 4 (a nested table) and kind 32 (inline content) affect the range;
                    // every other child is skipped.
                    int kind = child.getKind();
                    SizeRange range;
                    int value;
                    if (kind != 4) {
                        if (kind != 32) {
                            continue;
                        }
                        InlineNode inline = (InlineNode) child;
                        // In a non-fixed cell, each inline child raises the bounds to its own
                        // minimum and maximum height plus the base height. The child is measured
                        // first if its cached values are unset.
                        if (!hasFixedSize()) {
                            SizeRange range1 = getSizeRange();
                            int minHeight = getSizeRange().minHeight;
                            if (Integer.MIN_VALUE == inline.minHeight) {
                                inline.measure();
                            }
                            range1.setMinHeight(Math.max(minHeight, inline.minHeight + baseHeight));
                            SizeRange range2 = getSizeRange();
                            int maxHeight = getSizeRange().maxHeight;
                            if (Integer.MIN_VALUE == inline.maxHeight) {
                                inline.measure();
                            }
                            range2.maxHeight = Math.max(maxHeight, inline.maxHeight + baseHeight);
                            continue;
                        }
                        // In a fixed cell, the first inline child sets both bounds to its height
                        // plus the base height. Later inline children add their height to the
                        // maximum through the assignment after the branch.
                        if (child == this.firstChild) {
                            SizeRange range1 = getSizeRange();
                            if (inline.height == Integer.MIN_VALUE) {
                                inline.measure();
                            }
                            range1.maxHeight = inline.height + baseHeight;
                            getSizeRange().setMinHeight(getSizeRange().maxHeight);
                            continue;
                        }
                        range = getSizeRange();
                        int maxHeight = getSizeRange().maxHeight;
                        if (inline.height == Integer.MIN_VALUE) {
                            inline.measure();
                        }
                        value = maxHeight + inline.height;
                    } else {
                        LayoutBlock table = (LayoutBlock) child;
                        if (!hasFixedSize()) {
                            // A nested table's margin is subtracted from its width and heights
                            // before they are compared with the cell's bounds.
                            int offset = -((TableLayoutState) ((LayoutNode3) table).layoutState).margin;
                            SizeRange range1 = getSizeRange();
                            int minWidth = getSizeRange().minWidth;
                            if (table.metrics == null) {
                                table.computeMetrics();
                            }
                            range1.setMinWidth(Math.max(minWidth, table.metrics.minWidth + offset));
                            getSizeRange().setMinHeight(Math.max(getSizeRange().minHeight, table.getMinHeight() + offset));
                            getSizeRange().maxHeight = Math.max(getSizeRange().maxHeight, table.getMaxHeight() + offset);
                            continue;
                        }
                        LayoutNode3 first = this.firstChild;
                        int total = 0;
                        // In a fixed cell, a leading nested table sets the minimum from the first
                        // edge of its first row. The maximum sums all edges of that row only when
                        // more children follow; otherwise it equals the minimum.
                        if (child == first) {
                            getSizeRange().setMinHeight(((LayoutRun) table.firstChild).firstEdge.getHeight() + baseHeight);
                            SizeRange range1 = getSizeRange();
                            int maxHeight;
                            if (child.next != null) {
                                for (Edge edge = ((LayoutRun) table.firstChild).firstEdge; edge != null; edge = edge.next) {
                                    total += edge.getHeight();
                                }
                                maxHeight = total + baseHeight;
                            } else {
                                maxHeight = getSizeRange().minHeight;
                            }
                            range1.maxHeight = maxHeight;
                            continue;
                        }
                        range = getSizeRange();
                        int maxHeight = getSizeRange().maxHeight;
                        for (Edge edge = ((LayoutRun) table.firstChild).firstEdge; edge != null; edge = edge.next) {
                            total += edge.getHeight();
                        }
                        value = maxHeight + total;
                    }
                    range.maxHeight = value;
                }
            }
            // For example, base height 4 and a measured minimum of 3 become 10. The maximum is
            // then lifted to at least the minimum, and all three values are capped at 31680.
            int minimum = getBaseHeight() + 6;
            getSizeRange().setMinHeight(Math.max(getSizeRange().minHeight, minimum));
            getSizeRange().maxHeight = Math.max(getSizeRange().maxHeight, getSizeRange().minHeight);
            SizeRange range = getSizeRange();
            range.setMinWidth(Math.min(range.minWidth, 31680));
            range.setMinHeight(Math.min(range.minHeight, 31680));
            range.maxHeight = Math.min(range.maxHeight, 31680);
        }
        return sizeRange;
    }

    /**
     * Copies the following cell's spans before the inherited sync. The end marker has no follower
     * and is left unchanged.
     */
    @Override
    public final void syncFromNext() {
        LayoutNode3 following = this.next;
        if (following == null) {
            return;
        }
        LayoutNode5 cell = (LayoutNode5) following;
        span = cell.span;
        verticalSpan = cell.verticalSpan;
        super.syncFromNext();
    }

    /**
     * Each edge is removed from its container and then from the cell. The loop ends only once
     * removeEdge has cleared or moved firstEdge.
     */
    @Override
    public final void clearChildren() {
        while (true) {
            Edge edge = this.firstEdge;
            if (edge == null) {
                break;
            }
            edge.getContainer().removeChild(this.firstEdge, true);
            removeEdge(this.firstEdge);
        }
        super.clearChildren();
    }

    public final LayoutNode5 getChainHead() {
        LayoutNode5 cell = this;
        while (true) {
            LayoutNode5 previous = cell.previousLinked;
            if (previous == null) {
                return cell;
            }
            cell = previous;
        }
    }

    /**
     * Returns 0 for an unlinked cell, 1 for the first cell of a chain, 2 for a middle cell and 3
     * for the last.
     */
    public final int getChainPosition() {
        if (previousLinked == null) {
            if (nextLinked == null) {
                return 0;
            }
            return 1;
        }
        if (nextLinked == null) {
            return 3;
        }
        return 2;
    }

    @Override
    public final void setLastEdge(Edge edge) {
        this.lastEdge = edge;
    }

    @Override
    public final void unlinkChild(LayoutNode3 layoutNode3) {
        invalidate();
        super.unlinkChild(layoutNode3);
    }

    @Override
    public final void setFirstEdge(Edge edge) {
        this.firstEdge = edge;
    }

    @Override
    public final void insertChild(LayoutNode3 layoutNode3, LayoutNode3 layoutNode32, LayoutNode3 layoutNode33) {
        invalidate();
        super.insertChild(layoutNode3, layoutNode32, layoutNode33);
    }

    @Override
    public final Edge getLastEdge() {
        return lastEdge;
    }

    @Override
    public final Edge getFirstEdge() {
        return firstEdge;
    }

    @Override
    public final int getKind() {
        // resolveTarget compares an edge's kind with this value to decide when to pass the edge to
        // the row.
        return 16;
    }

    public final void setNextLinked(LayoutNode5 cell) {
        if (cell != null && cell.getSpan() == getSpan()) {
            cell.getStart();
            getStart();
        }
        // Only this side of the link is stored; the other cell's previousLinked is not updated
        // here.
        this.nextLinked = cell;
    }

    public final void setPreviousLinked(LayoutNode5 cell) {
        if (cell != null && cell.getSpan() == getSpan()) {
            cell.getStart();
            getStart();
        }
        this.previousLinked = cell;
    }

    public final int getBaseline() {
        // Passes 2 or 1 to the placeholder size depending on the table state flag that
        // isHorizontal reads.
        return XmlUtil.getPlaceholderSize(this, isHorizontal() ? 2 : 1);
    }

    public final LayoutNode5 getChainTail() {
        LayoutNode5 cell = this;
        while (true) {
            LayoutNode5 following = cell.nextLinked;
            if (following == null) {
                return cell;
            }
            cell = following;
        }
    }

    /** The solved offset of the cell's start (TableSolver), in twips from the table's left edge. */
    public int offset;

    /** Whether this is the row's end marker: its last node, which holds no cell. */
    public final boolean isEnd() {
        return this.next == null;
    }
}

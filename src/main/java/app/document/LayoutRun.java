/*
 * Represents one layout run whose cells form a doubly linked list from child to lastItem, next to
 * a separate leading/trailing edge pair used for navigation. It answers layout questions for its
 * parent: which container comes next, whether the run may break, which cell sits at an offset, and
 * which extent applies along the parent's axis. isBreakable memoizes its answer in cachedState and
 * consults the previous run.
 */
package app.document;

public final class LayoutRun extends LayoutNode3
{

    public int startX;
    public int endX;
    
    public Edge firstChild;
    public Edge lastChild;
    
    public boolean dirty;
    
    /**
     * 0 means not yet computed, 1 means true, -1 means false; isBreakable fills it in.
     */
    public short cachedState = 0;
    
    @Override
    public final int getNodeType()
    {
        return 8;
    }

    @Override
    public final Edge getLeading()
    {
        return firstChild;
    }

    @Override
    public final Edge getTrailing()
    {
        return lastChild;
    }

    @Override
    public final void setLeading(Edge first)
    {
        this.firstChild = first;
    }

    @Override
    public final void setTrailing(Edge last)
    {
        this.lastChild = last;
    }

    @Override
    public final ContainerBox layoutNext(Edge cursor)
    {
        cursor.getOwner();

        // A cursor of this node's own type (8) is handed two levels up, which requires parent to
        // be a LayoutBlock.
        if (8 == cursor.getType())
        {
            return ((LayoutBlock) this.parent).parent.layoutNext(cursor);
        }
        else if (this.getLeading() == null)
        {
            //no children: insert one
            final Container2 content = new Container2();
            // An empty run gets a fresh Container2, then falls through to return the leading edge.
            this.insertChildAt(null, null, content, true);
        }
        else if (this.getLeading() == this.getTrailing())
        {
            return (ContainerBox) this.getLeading();
        }
        else
        {
            //traverse
            final Edge next = cursor.getOwner().findNextChild(cursor);

            // The next child is used only when the cursor also carries a style; otherwise control
            // falls through to the leading child.
            if (next != null && cursor.style != null)
            {
                return next.toContainer();
            }
            else
            {
                final LayoutItem siblingNode = cursor.getOwner().parent;
            }
        }
        return (ContainerBox) this.getLeading();
    }

    @Override
    public final LayoutItem copyLayout()
    {
        // Only startX, endX and the constraints carry over; cells, edges and cachedState start
        // empty in the copy.
        LayoutRun crun = new LayoutRun();
        crun.startX = this.startX;
        crun.endX = this.endX;
        crun.setConstraints(this.layoutState);
        return crun;
    }

    public final boolean isBreakable()
    {
        if (cachedState == 0)
        {
            // When the state is enabled the answer is true at once. Otherwise true needs a
            // breakable previous run plus the cell test below.
            boolean breakable = !((BlockState) layoutState).enabled;

            if (breakable)
            {
                // False is stored before the recursive check, so reaching this run again during
                // that check returns false instead of recursing.
                cachedState = -1;

                if (!this.hasNoPrev() && ((LayoutRun) this.prev).isBreakable())
                {
                    LayoutNode5 leaf = (LayoutNode5) this.child;
                    boolean inherited = true;
                    boolean atomic = false;

                    // The cell without a next link is not examined. If no cell is examined,
                    // inherited stays true and the run counts as breakable.
                    while (!leaf.hasNoNext())
                    {
                        boolean componentAtomic
                                = leaf.getSiblingKind() == 3
                                || leaf.getSiblingKind() == 2;
                        atomic |= componentAtomic;
                        inherited &= componentAtomic;
                        leaf = (LayoutNode5) leaf.next;
                    }

                    // && binds tighter here: true when every examined cell has kind 2 or 3, or
                    // when any does and the owner context's settings are enabled.
                    if (inherited || atomic && this.getOwnerContext().getSettings().isEnabled())
                    {
                        cachedState = 1;
                    }
                }
            }
            else
            {
                cachedState = 1;
            }
        }
        return cachedState == 1;
    }

    public final int getSizeAlongAxis()
    {
        final TableLayoutState properties = (TableLayoutState) (this.parent.layoutState);
        // startX when the parent's table state is enabled, else endX.
        return properties.enabled ? this.startX : this.endX;
    }

    public final LayoutNode5 findBoxAtOffset(final int offset, final boolean forward)
    {
        // Cell lengths are summed from startX. With startX 0 and cells A(3), B(4), end: offset 0
        // yields A and offset 3 yields B. Offset 5 reaches 7, which fails both the forward test (7
        // != 5) and the backward test (7 > 5).
        int const_ = this.startX;
        LayoutNode5 leaf;

        LayoutNode3 node = this.child;

        while (true)
        {
            leaf = (LayoutNode5) node;
            if (const_ >= offset || leaf == null)
            {
                break;
            }
            const_ += leaf.getLength();
            node = leaf.next;
        }

        final boolean mismatch = forward ? const_ != offset : const_ > offset;

        if (mismatch)
        {
            leaf = null;
        }
        // A cell without a next link is never returned.
        return leaf == null || !leaf.hasNoNext() ? leaf : null;
    }

    public final LayoutInfo getFontMetrics()
    {
        // Needs at least one cell, since lastItem is read without a null check.
        LayoutNode5 leaf = (LayoutNode5) this.lastItem;
        return leaf.getLayoutInfo();
    }

    public final boolean isHorizontal()
    {
        return ((TableLayoutState) this.parent.layoutState).enabled;
    }

    @Override
    public final void copyStateFrom()
    {
        LayoutItem crun = this.next;
        if (crun == null)
        {
            // Without a next run nothing is copied, and the superclass copy is skipped as well.
            return;
        }
        this.startX = ((LayoutRun) crun).startX;
        this.endX = ((LayoutRun) crun).endX;
        super.copyStateFrom();
    }

    /** The row's cells (LayoutNode5), linked through their prev and next links; the last is the row's end marker. */
    public LayoutNode3 child;
    public LayoutNode3 lastItem;

    /** The grid column the row's first cell starts at (the columns before it are empty). */
    public int startColumn;

    /** The solved offsets of the row's start and end (TableSolver), in twips from the table's left edge. */
    public int startOffset;
    public int endOffset;

    /** Appends cell to the row's cells. */
    public final void addCell(LayoutNode5 cell)
    {
        // Links the cell after the current tail and, for the first cell, also makes it the head.
        cell.prev = this.lastItem;
        cell.next = null;
        if (this.lastItem != null)
        {
            this.lastItem.next = cell;
        }
        else
        {
            this.child = cell;
        }
        this.lastItem = cell;
        cell.parent = this;
    }

}

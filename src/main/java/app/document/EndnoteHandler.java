/*
 * Decides where pending endnote content goes within column layouts during typesetting. The
 * location mode in the column set's layout state picks the behaviour: mode 0 works from the
 * current column set and its successor, mode 3 works across every table-cell group of the
 * document, and any other mode throws. prepare attaches an empty node to cell groups, fit measures
 * the room left and finishes the node once none remains, and canSkip decides whether to stay
 * pending. Both fit and canSkip end by either marking the node complete or calling placeEndnote.
 * placeEndnote finds an owner box through findEndnoteOwner and links the node's prefix head to the
 * range for that owner.
 */
package app.document;

import java.util.ArrayList;


/**
 * Places endnotes according to the configured endnote location.
 */
public final class EndnoteHandler extends Typesetter
{

    /**
     * A detached box never counts; otherwise only the content's kind code decides.
     */
    public static boolean isEndnoteLocation(LayoutBox4 box)
    {
        if (box.isDetached())
            return false;
        return (box.content.getKind() == 32);
    }

    /**
     * Adds the page-rule finality check on the root document's page count; the Container4 cast
     * relies on the location check having passed first.
     */
    public static boolean isEndnoteFinal(LayoutBox4 box)
    {
        if (isEndnoteLocation(box) == false)
            return false;
        return PageRules.isFinal(((Container4)box.content).getRootDocument().getPageCount());
    }

    @Override
    public final boolean fit(IntHolder dataPoint)
    {
        boolean atEnd = false;
        LayoutBox4 box = (LayoutBox4)this.node.getBox();
        box.cachedSize = Integer.MIN_VALUE;

        int trailLen = (box.suffix != null) ? box.suffix.getWidth() : 0;
        // Room left is level minus leading width, suffix width (0 with no suffix) and node offset;
        // e.g. level 100, leading 20, suffix 10, offset 30 leaves 40, and any negative result
        // clamps to 0.
        int space = this.level - box.getLeadingWidth() - trailLen - this.node.getOffset();
        dataPoint.value = Math.max(0, space);
        // Only when no room is left does fit finish the node and report true: an empty node is
        // just marked complete, a non-empty one is placed.
        if (dataPoint.value == 0)
        {
            if (this.node.isEmpty())
                this.node.markComplete();
            else
                this.placeEndnote();
            atEnd = true;
        }
        return atEnd;
    }

    @Override
    public final void prepare()
    {
        if (this.node.isEmpty() == false)
            return;

        LayoutBox4 box = (LayoutBox4)this.node.getBox();
        ColumnLayout2 columnSet = (ColumnLayout2)box.parentNode;
        AxisLayout layout = columnSet.layoutState;

        switch (layout.minValue)
        {
            default:
                throw new IllegalStateException("Unexpected endnote location.");

            // With autoScale and a following column set nothing is attached here; otherwise the
            // walk takes the first non-empty prefix's head and the last non-empty prefix's tail as
            // one chain span.
            case 0:
                {
                    if (layout.autoScale && columnSet.next != null)
                        return;
                    ChainedNode2 head = null;
                    Edge tail = null;
                    LayoutBox4 right = box;
                    for (; right != null; right = (LayoutBox4)right.next)
                    {
                        if (right.prefix == null)
                            continue;
                        if (right.prefix.isEmpty() == false)
                        {
                            if (head == null)
                                head = (ChainedNode2)right.prefix.head;
                            tail = (ChainedNode2)right.prefix.tail;
                        }
                    }

                    ArrayList<TableCellGroup> groups = new ArrayList<TableCellGroup>();
                    // Walks head through tail inclusive, stopping at tail.next, and keeps each
                    // distinct parent cell group once; with no head the loop does not run.
                    for (ChainedNode2 node = head; (head != null && node != tail.next); node = (ChainedNode2)node.next)
                    {
                        if (groups.contains((TableCellGroup)node.parentGroup) == false)
                        {
                            groups.add((TableCellGroup)node.parentGroup);
                            groups.size();
                        }
                    }

                    // Each group syncs its row index before the node is attached to that group's
                    // chain.
                    for (TableCellGroup group : groups)
                    {
                        group.syncRowIndex();
                        ((ChainedNode2)group.group).attach(this.node);
                    }
                }
                break;

            // Mode 3 attaches to every group reachable from the layout's firstGroup, not only
            // groups under this box.
            case 3:
                {
                    TableCellGroup group = (TableCellGroup)box.getDocument().getLayout().firstGroup;
                    for (; group != null; group = (TableCellGroup)group.next)
                    {
                        group.syncRowIndex();
                        ((ChainedNode2)group.group).attach(this.node);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean canSkip()
    {
        // Returning false keeps the handler pending; returning true ends it after placing a
        // non-empty node or completing an empty one.
        LayoutBox4 box = (LayoutBox4)this.node.getBox();
        ColumnLayout2 columnSet = (ColumnLayout2)box.parentNode;
        AxisLayout layout = columnSet.layoutState;

        boolean empty = this.node.isEmpty();
        boolean paste = false;

        switch (layout.minValue)
        {
            default:
                throw new IllegalStateException("Unexpected endnote location.");

            case 0:
                // In mode 0, when the node has content and a next column set exists, each
                // collected fragment whose ancestor box sits in that next set is relinked to the
                // range for its anchor, walking from the last fragment to the first.
                if (empty == false)
                {
                    box = (LayoutBox4)this.node.getBox();
                    columnSet = (ColumnLayout2)box.parentNode;
                    if (columnSet.next != null)
                    {
                        ArrayList<BoxItem> data = this.collectFragments();
                        for (int i = data.size() - 1; i >= 0; i--)
                        {
                            LayoutBox4 bx = (LayoutBox4)((BoxItem)data.get(i)).getAncestor(2);
                            if ((bx.parentNode == ((ColumnLayout2)columnSet.next)))
                            {
                                NodeFactory node = (NodeFactory)((BoxItem)data.get(i)).getLayout();
                                LayoutBox3 range = ((RangeIndex)node.source).rangeFor(((ColumnLayout2)columnSet.next).anchor, true);
                                node.chain.linkAt(range, true);
                            }
                        }
                        // After the relinking, a box without a prefix lets the handler skip at
                        // once.
                        paste = (box.prefix == null);
                    }
                }

                if (paste)
                    return paste;

                // Stays pending only if the set does not auto-scale or has nothing after it, the
                // box is detached or is the final location, and a detached box has a non-empty
                // prefix.
                if ((((ColumnLayout2)box.parentNode).layoutState.autoScale == false || ((ColumnLayout2)box.parentNode).hasNoNext())
                    && (box.isDetached() || isEndnoteFinal(box))
                    && (box.isDetached() == false || box.prefix.isEmpty() == false))
                    return false;
                break;

            case 3:
                // Mode 3 uses the last-page test instead of finality and ignores auto-scaling.
                if ((box.isDetached() || (isEndnoteLocation(box) && PageRules.isLastPage(((Container4)box.content).getRootDocument().getPageCount())))
                    && (box.isDetached() == false || box.prefix.isEmpty() == false))
                    return false;
                break;
        }

        if (this.node.isEmpty() == false)
            this.placeEndnote();
        else
            this.node.markComplete();
        return true;
    }

    /**
     * With exactly one tick label the start box is the owner; otherwise the first box along
     * nextBox that passes isEndnoteFinal is, and finding none throws.
     */
    public final LayoutBox4 findEndnoteOwner(ColumnLayout2 columnSet)
    {
        LayoutBox4 box = columnSet.startNode;
        AxisLayout layout = columnSet.layoutState;

        if (layout.tickLabels.length == 1)
            return box;

        for (; box != null; box = (LayoutBox4)box.nextBox)
        {
            if (isEndnoteFinal(box))
                return box;
        }

        throw new IllegalStateException("Unexpected endnote location.");
    }

    public final void placeEndnote()
    {
        LayoutBox4 box = (LayoutBox4)this.node.getBox();
        ColumnLayout2 columnSet = (ColumnLayout2)box.parentNode;
        AxisLayout layout = columnSet.layoutState;
        LayoutBox4 owner = null;

        switch (layout.minValue)
        {
            default:
                throw new IllegalStateException("Unexpected endnote location.");

            // Mode 0 searches the next column set when auto-scaling and one exists, otherwise the
            // box's own set; mode 3 searches the document's current column set.
            case 0:
                columnSet = (ColumnLayout2)box.parentNode;
                if (layout.autoScale && columnSet.next != null)
                    owner = this.findEndnoteOwner((ColumnLayout2)columnSet.next);
                else
                    owner = this.findEndnoteOwner(columnSet);
                break;

            case 3:
                owner = findEndnoteOwner((ColumnLayout2)box.getDocument().getCurrent().columnSet);
                break;
        }

        LayoutBox3 range = null;
        // When the box owns itself the range stays null, so the prefix head's link target is
        // cleared.
        if (owner != box)
            range = box.getDocument().getLayout().rangeFor(owner, true);

        box.prefix.head.setLinkTarget(range);
    }

    @Override
    public final boolean hasOverflow()
    {
        // All four tests must hold, and findActiveRange is evaluated only after the kind, style
        // and offset checks pass.
        return ((this.node.getKind() == 512)
             && (this.node.getStyle().isActive())
            && this.baseline != this.node.getOffset() && this.findActiveRange());
    }
}

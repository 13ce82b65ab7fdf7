/*
 * Decides during line layout whether an inline element whose children hold BoxItem objects may
 * stay on the current line, and moves such items back to the previous group when placement fails.
 * The current group is always context.current read as a LayoutBox4, and its suffix fragment's
 * width serves as the line's used width. tryPlace drives the flow: after a failed layout, pending
 * items join placed, clearPending re-collects into pending those not under the current group, and
 * flushPending relinks the matching nodes into the previous group's suffix and shrinks the current
 * one.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LineFitter controller that decides whether items can fit on the current line.
 */
public final class LineFitter4 {
    /**
     * True when the layout node of the suffix owner's group and its headPart have the same level-2
     * ancestor.
     */
    public final boolean isAtLineStart() {
        LayoutBox4 layoutFrame = (LayoutBox4) getState();
        StoryNode layoutBox = ((TableCellGroup) ((ChainedNode2) layoutFrame.suffix.owner).group);
        return layoutBox.getLayoutNode().getAncestor(2) == layoutBox.headPart.getAncestor(2);
    }
    public ArrayList<BoxItem> pending;

    public ArrayList<BoxItem> placed;

    public LayoutContext2 context;
    public int maxWidth;

    public TimedRelinkAction lineBuilder;

    /**
     * The current suffix width is captured before anything moves, so the relink width can be
     * reduced by what left: a width of 120 with moved nodes of 30 and 20 relinks at 70.
     */
    public final void flushPending() {
        pending.size();
        int removedWidth = getPendingSize();
        int extraElements = 0;

        for (int i = 0; i <= pending.size() - 1; i++) {
            ChildNode node = (ChildNode) pending.get(i).getLayout();
            ChainedNode2 chainedNode = ((ChainedNode2) node.node);
            // Only nodes whose level-2 ancestor is the current group are moved; a missing suffix
            // on the previous group is first created through the node's factory.
            if (chainedNode.getAncestor(2) != getState())
                continue;
            extraElements += chainedNode.getWidth();
            LayoutBox4 frame = (LayoutBox4) getState().prevGroup;
            LayoutBox3 sheet = frame.suffix;
            if (sheet == null) {
                sheet = ((FragmentFactory) node.factory).createFragment(frame, true);
            }
            chainedNode.linkAt(sheet, true);
        }

        pending.clear();
        // If nothing moved, or there is no current suffix to shrink, the flush ends with pending
        // already emptied.
        if (extraElements == 0)
            return;
        if (getState().suffix == null)
            return;
        getState().suffix.setFlags(4);
        lineBuilder.relink(getState().suffix, removedWidth - extraElements, false, true);
    }

    /**
     * Returns the current suffix width, not the size of the pending list, and 0 when there is no
     * suffix.
     */
    public final int getPendingSize() {
        if (getState().suffix == null)
            return 0;
        return getState().suffix.getWidth();
    }

    public final LayoutBox4 getState() {
        return ((LayoutBox4) context.current);
    }

    /**
     * Walks the root's block chain, skipping hidden and floating blocks, and returns true at the
     * first child holding a BoxItem; type-8 children are searched recursively as nested
     * containers.
     */
    public final boolean containsFloat(Container2 root) {
        BlockBox cur = (BlockBox) root.firstNode;
        while (cur != null) {
            if (!cur.isHidden() && !cur.isFloating()) {
                boolean found = false;
                Edge child = (ContainerBox) cur.firstChild;
                while (child != null) {
                    if (child.getType() == 8) {
                        if (containsFloat((Container2) child)) {
                            found = true;
                            break;
                        }
                    } else {
                        if (Container4.containsInstance((Container4) child, BoxItem.class)) {
                            found = true;
                            break;
                        }
                    }
                    child = child.next();
                }
                if (found)
                    return true;
            }
            cur = (BlockBox) cur.next();
        }

        return false;
    }

    /**
     * Layout is refreshed first so the checks below read current state. A line holding no BoxItem
     * always fits, and atBoundary marks the element that ends the inline's last line.
     */
    public final boolean fitsOnLine(Container4 elem, int padding) {
        getState().refreshLayout();
        InlineNode inline = (InlineNode) elem.owner;
        if (!hasFloat(inline))
            return true;
        boolean atBoundary = (elem.isLastChild() && inline.lastLine == elem);
        if (!isAtLineStart() && ((!((BoolSetter) inline.layoutState).isAllowed()) || atBoundary)) {
            return true;
        }
        // Reached only at line start; the element fits while the leading offset plus the suffix
        // width plus the element width stays within maxWidth, so 10 + 200 + 40 = 250 fits in 300.
        if (atBoundary) {
            int startX = ListLevelHandler.computeLeadingOffset(getState());
            return (startX + getState().suffix.getWidth() + elem.width) <= maxWidth;
        }
        BoolSetter anchor = (BoolSetter) inline.layoutState;
        if (!(anchor.isAllowed()))
            return false;
        if (elem.getParent().getType() == 16)
            return false;
        // A breaking state fits unless it is not compact and the current cell differs from the
        // previous suffix's linked group while the cell's layout parent is not the inline's last
        // line.
        if ((((BoolSetter) inline.layoutState).isBreaking())) {
            boolean allowBreak = true;
            BoolSetter pos = (BoolSetter) inline.layoutState;
            pos.isBreaking();
            if (!pos.isCompact()) {
                StoryNode cell = (TableCellGroup) ((ChainedNode2) getState().suffix.owner).group;
                LayoutBox4 previous = (LayoutBox4) getState().prevGroup;
                if (previous.suffix != null
                        && cell != (TableCellGroup) ((ChainedNode2) previous.suffix.linked).group
                        && (Container4) cell.getLayoutNode().getParent() != inline.lastLine) {
                    allowBreak = false;
                }
            }
            return allowBreak;
        }
        // By precedence this reads: not ((at least 4 children and at line start and (first and
        // last lines share a parent, or the third- and second-last children do not)) or suffix
        // width plus padding reaches maxWidth).
        if (((BoolSetter) inline.layoutState).isWrapping()) {
            List<Edge> children = inline.collectChildren(null);
            return !(children.size() >= 4 && isAtLineStart()
                    && (inline.firstLine.getParent() == inline.lastLine.getParent()
                            || ((Edge) children.get(children.size() - 3)).getParent() != ((Edge) children.get(children.size() - 2)).getParent())
                    || (getPendingSize() + padding >= maxWidth));
        }
        // In every other case it fits only if the previous group has a suffix and both groups are
        // the same or their layout nodes share a parent.
        if ((((LayoutBox4) getState().prevGroup).suffix == null))
            return false;
        StoryNode block1 = (TableCellGroup) ((ChainedNode2) getState().suffix.owner).group;
        StoryNode block2 = (TableCellGroup) ((ChainedNode2) ((LayoutBox4) getState().prevGroup).suffix.linked).group;
        return (block1 == block2 || (Container4) block2.getLayoutNode().getParent() == (Container4) block1.getLayoutNode().getParent());
    }

    public static boolean hasFloat(InlineNode line) {
        List<Edge> items = line.collectChildren(null);
        Iterator<Edge> it = items.iterator();
        while (it.hasNext()) {
            if (Container4.containsInstance((Container4) it.next(), BoxItem.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates from the end so removing by index does not skip entries; placed items outside the
     * current group move into pending.
     */
    public final void clearPending() {
        pending.clear();
        for (int i = placed.size() - 1; i >= 0; i--) {
            Edge item = placed.get(i);
            if (item.getAncestor(2) != getState()) {
                MathUtil.addAndGetIndex(pending, (BoxItem) item);
                placed.remove(i);
            }
        }
    }

    /**
     * On failure, pending items are first merged into placed so that clearPending rebuilds pending
     * from the full set.
     */
    public final boolean tryPlace(int width) {
        if (context.layout(getState(), width, true, false))
            return true;
        MathUtil.addAllIterable(placed, pending);
        clearPending();
        if (pending.size() > 0)
            flushPending();
        return false;
    }
}

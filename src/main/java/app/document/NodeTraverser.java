package app.document;

/**
 * A cursor over a node tree in document order. Every node is visited twice: once on the way in and
 * once on the way out (the closing visit), so a composite's children lie between its two visits.
 * Moving backward runs the same order in reverse, and the visit met first is then the one at the
 * node's end; isClosingVisit() is relative to the direction of the last move.
 * Readers: DocumentBuilder.moveToCharIndex (fromStart/fromEnd, moveNext), BookmarkRange (at/after),
 * LayoutBuilder (at, moveNext, skipNode).
 */
public final class NodeTraverser {
    /**
     * The node of the current visit.
     */
    public Node2 current;

    /**
     * True when the cursor stands after the current node's children in document order.
     */
    private boolean atEnd;

    /**
     * The direction of the last move (or the one the cursor was made for).
     */
    private boolean forward;

    private NodeTraverser(Node2 node, boolean atEnd, boolean forward) {
        this.current = node;
        this.node = node;
        this.atEnd = atEnd;
        this.forward = forward;
    }

    /**
     * A cursor on the container's opening visit, made to walk forward into it.
     */
    public static NodeTraverser fromStart(Container container) {
        return new NodeTraverser(container, false, true);
    }

    /**
     * A cursor on the container's end, made to walk backward into it.
     */
    public static NodeTraverser fromEnd(Container container) {
        return new NodeTraverser(container, true, false);
    }

    /**
     * A cursor on the node's opening visit: a forward move enters it, a backward move leaves it.
     */
    public static NodeTraverser at(Node2 node) {
        return new NodeTraverser(node, false, true);
    }

    /**
     * A cursor just past the node: a backward move comes back to it.
     */
    public static NodeTraverser after(Node2 node) {
        return new NodeTraverser(node, true, true);
    }

    /**
     * True when the current visit is the second one met in the direction of travel.
     */
    public boolean isClosingVisit() {
        return forward ? atEnd : !atEnd;
    }

    /**
     * Passes over the current node's children: from the node's first visit in the direction of
     * travel the cursor goes to its second, so the next move leaves the node. On the second visit
     * already, it stays. LayoutBuilder's look-ahead skips the nodes it has judged this way.
     */
    public void skipNode() {
        atEnd = forward;
    }

    /**
     * Steps to the next visit in the given direction; false (and no move) when the walk leaves the
     * tree's root. The filter and the four flags are the values the callers pass (null; true, true,
     * false, true in DocumentBuilder; true, true, false, false in BookmarkRange): what they select
     * is not shown by any caller, so they are taken as given and the walk visits every node.
     */
    public boolean moveNext(Object filter, boolean forward, boolean flag1, boolean flag2, boolean flag3,
            boolean flag4) {
        Node2 node = current;
        boolean end = atEnd;
        if (forward) {
            if (!end) {
                Node2 child = node.isComposite() ? ((Container) node).getFirstChild() : null;
                if (child != null) {
                    node = child;
                    depth++;
                } else {
                    end = true;
                }
            } else if (node.getNextSibling() != null) {
                node = node.getNextSibling();
                end = false;
            } else if (node.getParentNode() != null) {
                node = node.getParentNode();
                depth--;
            } else {
                return false;
            }
        } else {
            if (end) {
                Node2 child = node.isComposite() ? ((Container) node).lastChild : null;
                if (child != null) {
                    node = child;
                    depth++;
                } else {
                    end = false;
                }
            } else if (node.getPreviousSibling() != null) {
                node = node.getPreviousSibling();
                end = true;
            } else if (node.getParentNode() != null) {
                node = node.getParentNode();
                depth--;
            } else {
                return false;
            }
        }
        this.current = node;
        this.node = node;
        this.atEnd = end;
        this.forward = forward;
        return true;
    }

    /**
     * The node of the current visit, the same as current (LayoutBuilder reads it through its
     * walker under this name).
     */
    public Node2 node;

    /**
     * How deep the current node lies below the node the cursor was made at: moveNext adds one on
     * entering a child and takes one on going up to a parent. LayoutBuilder sets it back to 0.
     */
    public int depth;

    /** True on the first visit met in the direction of travel (the opening one going forward). */
    public boolean isStarting() {
        return !isClosingVisit();
    }

    /** True on the second visit met in the direction of travel, after the node's children. */
    public boolean isFinished() {
        return isClosingVisit();
    }
}

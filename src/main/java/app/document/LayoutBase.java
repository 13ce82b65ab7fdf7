package app.document;

import java.util.ArrayList;

/**
 * A layout node that holds other layout nodes (a table block holds its rows). The children are
 * linked through their prev and next links from firstChild to lastChild; reparentChildren moves a
 * node's content into a LayoutBase next to it.
 */
public abstract class LayoutBase extends LayoutNode3 {
    public LayoutNode3 firstChild;
    public LayoutNode3 lastChild;

    /** A copy of this node with its settings and no children. */
    public abstract LayoutNode3 copy();

    /**
     * Links node in as a child: after the first argument when it is given, else before the
     * second, else as the only child.
     */
    @Override
    public void onChildrenChanged(LayoutNode3 after, LayoutNode3 before, LayoutNode3 node) {
        if (after != null) {
            before = after.next;
        } else if (before != null) {
            after = before.prev;
        }
        node.prev = after;
        node.next = before;
        if (after != null) {
            after.next = node;
        } else {
            firstChild = node;
        }
        if (before != null) {
            before.prev = node;
        } else {
            lastChild = node;
        }
        node.setParent(this);
    }

    /** The children from select (from the first child when null) to the last, in order. */
    @Override
    public ArrayList<LayoutNode3> getSiblings(LayoutNode3 select) {
        ArrayList<LayoutNode3> children = new ArrayList<>();
        for (LayoutNode3 child = select != null ? select : firstChild; child != null; child = child.next) {
            children.add(child);
        }
        return children;
    }

    /** Attaches the edges of every child to the containers their handlers give. */
    public void refreshEdges() {
        for (LayoutNode3 child = firstChild; child != null; child = child.next) {
            child.attachChildren();
        }
    }
}

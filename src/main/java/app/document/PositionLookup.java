package app.document;

/**
 * Tells whether a node lies inside a range of the document (BookmarkLink: whether the bookmark
 * starts between the document's start and the field, i.e. above the field). The range's nodes are
 * walked in document order from its start node to its end node; each side takes its node in or
 * not as the range says. run() must be called before matched is read.
 */
public final class PositionLookup {
    public final Event range;
    public final Node2 target;
    public boolean matched;

    public PositionLookup(Event range, Node2 target) {
        this.range = range;
        this.target = target;
    }

    public final void run() {
        this.matched = false;
        if (this.target == null || this.range == null || this.range.start.node == null || this.range.end.node == null) {
            return;
        }
        Node2 start = this.range.start.node;
        Node2 end = this.range.end.node;
        for (Node2 node = start; node != null; node = nextInOrder(node, end)) {
            if (node == this.target) {
                // A side node is in only when its side takes it in.
                this.matched = !(node == start && !this.range.start.inclusive)
                        && !(node == end && !this.range.end.inclusive);
                return;
            }
            if (node == end) {
                // The walk stops at the end node; what lies below it is in when the side takes it in.
                this.matched = this.range.end.inclusive && this.target.isAncestor(end);
                return;
            }
        }
    }

    /** The node after node in document order (first child, else next sibling of it or an ancestor). */
    private static Node2 nextInOrder(Node2 node, Node2 end) {
        Node2 child = node.getFirstChild();
        if (child != null && node != end) {
            return child;
        }
        return EventHost.after(node);
    }
}

package app.document;

/**
 * Walks the nodes of an {@link Event} range in document order: each node before its children,
 * the children before the next sibling. An inclusive start is visited, otherwise the walk begins
 * after the start node and its descendants; an inclusive end is visited with its descendants,
 * otherwise the walk stops before it.
 */
public final class EventHost {
    public final Event range;
    public Node2 next;
    public final Node2 stop;

    public EventHost(Event range) {
        this.range = range;
        if (range == null || range.isEmpty()) {
            this.next = null;
            this.stop = null;
            return;
        }
        this.next = range.start.inclusive ? range.start.node : after(range.start.node);
        this.stop = range.end.inclusive ? after(range.end.node) : range.end.node;
        if (this.next == this.stop) {
            this.next = null;
        }
    }

    public final Event getRange() {
        return this.range;
    }

    public final boolean hasNext() {
        return this.next != null;
    }

    public final Node2 nextNode() {
        Node2 current = this.next;
        if (current == null) {
            throw new IllegalStateException("No more nodes in the range.");
        }
        Node2 following = current.getFirstChild() != null ? current.getFirstChild() : after(current);
        this.next = following == this.stop ? null : following;
        return current;
    }

    /**
     * The node that follows the node and all its descendants, or null at the end of the tree.
     */
    public static Node2 after(Node2 node) {
        for (Node2 n = node; n != null; n = n.getParentNode()) {
            if (n.nextSibling != null) {
                return n.nextSibling;
            }
        }
        return null;
    }
}

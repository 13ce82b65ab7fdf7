package app.document;

import java.util.NoSuchElementException;

/**
 * Walks the nodes of a range in document order. Each step opens a node (a forward visit) or, on
 * leaving a container, closes it again (a reverse visit). The walk ends at the range's end node:
 * an inclusive end is visited with all it holds, an exclusive one is not reached.
 */
public class NodeIterator3 {
    /** Which way the last step went: forward onto a node, or back out of a container. */
    public static final class Direction {
        public boolean reverse;

        public boolean isReverse() {
            return reverse;
        }
    }

    public final Event range;
    public final Direction direction = new Direction();
    /** When set, a container passed over without entering it is closed at once by the next step. */
    public final boolean closesSkipped;
    private Node2 current;
    private boolean started;
    private boolean finished;
    private boolean peeked;
    private boolean peekResult;

    public NodeIterator3(Event range) {
        this(range, false);
    }

    public NodeIterator3(Event range, boolean closesSkipped) {
        this.range = range;
        this.closesSkipped = closesSkipped;
    }

    /** The node of the last step; null before the first. */
    public Node2 current() {
        return current;
    }

    /**
     * Steps to the next node of the range. descend enters the children of the current node;
     * skipClosing passes over the reverse visits of containers. False once the range is done.
     */
    public boolean moveNext(boolean descend, boolean skipClosing) {
        peeked = false;
        while (step(descend)) {
            if (!direction.reverse || !skipClosing) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNext() {
        if (!peeked) {
            peekResult = moveNext(true, true);
            peeked = true;
        }
        return peekResult;
    }

    public Node2 nextNode() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        peeked = false;
        return current;
    }

    /** One step of the walk, closing visits included. */
    private boolean step(boolean descend) {
        if (finished) {
            return false;
        }
        EventSide end = range.end;
        if (!started) {
            started = true;
            Node2 first = range.start.node;
            if (first == null) {
                return finish();
            }
            direction.reverse = false;
            current = first;
            if (range.start.inclusive) {
                return arrive();
            }
            // The range starts after this node: go on past it and all it holds.
            return leave(first);
        }
        Node2 node = current;
        if (!direction.reverse) {
            Node2 child = descend ? node.getFirstChild() : null;
            if (child != null) {
                current = child;
                return arrive();
            }
            if (node == end.node || (!descend && node != null && node.contains(end.node))) {
                // The end is the node just visited, or lies inside one left unentered.
                return finish();
            }
            if (closesSkipped && node.isComposite()) {
                direction.reverse = true;
                return true;
            }
        } else if (node == end.node) {
            return finish();
        }
        return leave(node);
    }

    /** Moves past node: to its next sibling, or back out to its container. */
    private boolean leave(Node2 node) {
        Node2 next = node.nextSibling;
        if (next != null) {
            direction.reverse = false;
            current = next;
            return arrive();
        }
        Container parent = node.parent;
        if (parent == null) {
            return finish();
        }
        direction.reverse = true;
        current = parent;
        if (parent == range.end.node && !range.end.inclusive) {
            return finish();
        }
        return true;
    }

    /** A forward visit of current; an exclusive end is not taken in. */
    private boolean arrive() {
        if (current == range.end.node && !range.end.inclusive) {
            return finish();
        }
        return true;
    }

    private boolean finish() {
        finished = true;
        return false;
    }
}

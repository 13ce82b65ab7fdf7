package app.document;

/**
 * One side of an {@link Event}: the node it rests on and whether that node lies inside the range.
 */
public final class EventSide {
    public final Node2 node;
    public final boolean inclusive;
    public final boolean leading;

    public EventSide(Node2 node, boolean inclusive, boolean leading) {
        this.node = node;
        this.inclusive = inclusive;
        this.leading = leading;
    }

    /**
     * True when the boundary lies before the node: a leading side that takes the node in, or a
     * trailing side that leaves it out.
     */
    public final boolean isStart() {
        return leading == inclusive;
    }

    /**
     * True when the boundary lies after the node.
     */
    public final boolean isEnd() {
        return !isStart();
    }
}

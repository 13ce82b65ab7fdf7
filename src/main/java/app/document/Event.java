package app.document;

/**
 * A range of document nodes between a start and an end node, each side inclusive or not.
 * A range that comes from a bookmark keeps the bookmark start as its source.
 */
public final class Event {
    public static final Event EMPTY = new Event(null, false, null, false);

    public final EventSide start;
    public final EventSide end;
    public final ListLevelNode source;
    public boolean active;

    public Event(Node2 start, boolean startInclusive, Node2 end, boolean endInclusive) {
        this(start, startInclusive, end, endInclusive, null);
    }

    /**
     * The range from start to end, both taken in: a field-code token from the run of its first
     * character to the run of its last.
     */
    public Event(Node2 start, Node2 end, ListLevelNode source) {
        this(start, true, end, true, source);
    }

    public Event(Node2 start, boolean startInclusive, Node2 end, boolean endInclusive, ListLevelNode source) {
        this.start = new EventSide(start, startInclusive, true);
        this.end = new EventSide(end, endInclusive, false);
        this.source = source;
    }

    /**
     * An empty range has no nodes, or is one node that neither side takes in.
     */
    public final boolean isEmpty() {
        if (start.node == null || end.node == null) {
            return true;
        }
        return start.node == end.node && !start.inclusive && !end.inclusive;
    }

    /**
     * True for a range made from a bookmark that spans table columns.
     */
    public final boolean isTableColumn() {
        return source != null && source.hasIndexFlag();
    }

    /**
     * True when a node the range touches sits under a locked content control (kind 22).
     */
    public final boolean isLocked() {
        for (Node2 node = commonNode(); node != null; node = node.getParentNode()) {
            if (node.getKind() == 22) {
                return true;
            }
        }
        return false;
    }

    public final void activate() {
        this.active = true;
    }

    /**
     * The nearest node that holds both ends of the range, or null when they share none.
     */
    public final Node2 commonNode() {
        if (start.node == null || end.node == null) {
            return null;
        }
        for (Node2 a = start.node; a != null; a = a.getParentNode()) {
            for (Node2 b = end.node; b != null; b = b.getParentNode()) {
                if (a == b) {
                    return a;
                }
            }
        }
        return null;
    }
}

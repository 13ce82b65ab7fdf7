package app.document;

/**
 * Places a node's content along its run within a budget: each child edge of the node gets its start
 * (its offset from the node's start) in turn, a child box first being measured from its own children.
 * The budget is a width; 1073741823 stands for no limit. After layout the context tells how it ended:
 * current is the node laid out and kind its type, count() the width used, full that the budget was
 * reached, closed that every child was placed, status 0 (all placed), 1 (stopped at a child that did
 * not fit) or 9 (nothing to place: an empty node).
 */
public final class LayoutContext2 {

    /** All children placed. */
    public static final int PLACED = 0;
    /** Stopped at the first child that did not fit; the rest is left for another line. */
    public static final int STOPPED = 1;
    /** The node had nothing to place. */
    public static final int EMPTY = 9;

    /** The node last laid out. */
    public Edge current;
    /** Its type. */
    public int kind;
    /** Every child of the node was placed. */
    public boolean closed;
    /** The content reached the budget. */
    public boolean full;
    public int status;
    /** Whether content may be cut at a child that does not fit; a caller clears it to keep a line whole. */
    public boolean allowBreak = true;
    public int used;

    /** The width the last layout used. */
    public int count() {
        return this.used;
    }

    /**
     * Lays out node within budget. Left to right the children follow one another from offset 0;
     * otherwise they are mirrored within the width used. On the last line (lastLine, with breaking
     * allowed) the content is cut at the first child that does not fit: that child and those after it
     * are left unplaced and marked for layout again. Elsewhere nothing is cut and a child past the
     * budget only makes the context full. True when the placed content fits the budget; a cut that
     * leaves nothing placed is no fit.
     */
    public boolean layout(Edge node, int budget, boolean leftToRight, boolean lastLine) {
        this.current = node;
        this.kind = node.getType();
        this.full = false;
        this.closed = true;
        this.status = PLACED;
        this.used = 0;
        if (!(node instanceof ContainerBox) || node.isEmpty()) {
            this.used = node instanceof ContainerBox ? 0 : node.getLength();
            if (node.isEmpty()) {
                this.status = EMPTY;
            }
            this.full = this.used >= budget;
            node.validate();
            return this.used <= budget;
        }
        ContainerBox box = (ContainerBox) node;
        boolean cut = lastLine && this.allowBreak;
        int position = 0;
        Edge stop = null;
        for (Edge child = box.firstChild; child != null; child = child == box.lastChild ? null : child.next) {
            int length = measure(child);
            if (position + length > budget) {
                this.full = true;
                if (cut) {
                    stop = child;
                    break;
                }
            }
            child.start = position;
            position += length;
        }
        this.used = position;
        if (position >= budget) {
            this.full = true;
        }
        if (!leftToRight) {
            for (Edge child = box.firstChild; child != null && child != stop; child = child == box.lastChild ? null : child.next) {
                child.start = position - child.start - child.getLength();
            }
        }
        if (stop != null) {
            this.closed = false;
            this.status = STOPPED;
            for (Edge child = stop; child != null; child = child == box.lastChild ? null : child.next) {
                child.invalidate();
            }
        } else {
            box.validate();
        }
        return stop != box.firstChild && position <= budget;
    }

    /**
     * The length of edge along the run: a box with children takes the sum of its children's, which
     * it places one after another from its own start; any other edge keeps its own length.
     */
    private static int measure(Edge edge) {
        if (!(edge instanceof ContainerBox) || edge.isEmpty()) {
            return edge.getLength();
        }
        ContainerBox box = (ContainerBox) edge;
        int position = 0;
        for (Edge child = box.firstChild; child != null; child = child == box.lastChild ? null : child.next) {
            child.start = position;
            position += measure(child);
        }
        box.length = position;
        box.validate();
        return position;
    }
}

package app.document;

/**
 * The item (kind 1024) that marks a range of the flow between two edges: NodeLayout2 finds it in a
 * float box and walks from start towards end to tell whether the box lies inside the range. Only
 * an active marker with both ends set is walked. Nothing in the tree creates one yet.
 * TableOfContentsField also names this class as a combiner of a TOC entry's item buffer built from
 * a heading range; that sense (another supertype, Combiner) is not served here.
 */
public class RangeMarker extends Edge {

    public Edge start;
    public Edge end;
    public boolean active;

    public RangeMarker(Edge start, Edge end, boolean active) {
        this.start = start;
        this.end = end;
        this.active = active;
    }

    /** The marker is walked only when it is switched on and both ends are set. */
    public boolean isActive() {
        return active && start != null && end != null;
    }

    @Override
    public int getTypeCode() {
        return 1024;
    }

    /** A marker without a start marks nothing. */
    @Override
    public boolean isEmpty() {
        return start == null;
    }
}

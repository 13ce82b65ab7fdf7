package app.document;

/**
 * A float that clears a run of a line box's edges, box to endBox along their next chain (a line
 * box's clearing, Container2.clearing). XmlUtil.splitAtOffset skips a range that ends before its
 * target offset, splits one the target falls inside where it can, and otherwise goes into its
 * first box. Offsets are the edges' start/end offsets. Nothing in the tree creates one yet.
 */
public class RangeClearing extends FloatBox {

    /** The first edge of the range. */
    public Edge box;

    /** The last edge of the range. */
    public Edge endBox;

    /** The split length canSplitAt last accepted, measured from the range's start; -1 for none. */
    private int splitLength = -1;

    public RangeClearing(RenderContext shape, Edge box, Edge endBox) {
        super(shape);
        this.box = box;
        this.endBox = endBox;
    }

    /**
     * The offsets the range covers: from box's start to endBox's end, or with excludeEnd to
     * endBox's start.
     */
    public OffsetRange getRange(boolean excludeEnd) {
        return new OffsetRange(box.getStart(), excludeEnd ? endBox.getStart() : endBox.getEnd());
    }

    /** A range of one edge. */
    public boolean isSimple() {
        return box == endBox;
    }

    /** The range is intact: endBox is reached from box along the next chain. */
    public boolean isSplittable() {
        for (Edge edge = box; edge != null; edge = edge.getNext()) {
            if (edge == endBox) {
                return true;
            }
        }
        return false;
    }

    /** The offset is at or before the start of the line the range lies in (no edge before it). */
    public boolean isAtBoundary(int offset) {
        Edge first = box;
        while (first.getPrevious() != null) {
            first = first.getPrevious();
        }
        return offset <= first.getStart();
    }

    /**
     * Whether the range can be split length past its start: the point lies inside the range and
     * an edge of the range after the first starts there. An accepted length is kept for split().
     */
    public boolean canSplitAt(int length) {
        int start = box.getStart();
        if (length <= 0 || start + length >= endBox.getEnd()) {
            return false;
        }
        for (Edge edge = box.getNext(); edge != null; edge = edge.getNext()) {
            if (edge.getStart() == start + length) {
                splitLength = length;
                return true;
            }
            if (edge == endBox) {
                break;
            }
        }
        return false;
    }

    /**
     * Ends the range before the edge at the split point canSplitAt accepted, and answers the rest
     * (from that edge to the old end) as a range of the same shape.
     */
    public RangeClearing split() {
        if (splitLength < 0) {
            throw new IllegalStateException("No split point accepted.");
        }
        int at = box.getStart() + splitLength;
        Edge last = box;
        while (last.getNext() != null && last.getNext().getStart() != at) {
            last = last.getNext();
        }
        Edge first = last.getNext();
        RangeClearing rest = new RangeClearing(shape, first, endBox);
        rest.offset = offset;
        copyAttributesTo(rest);
        endBox = last;
        splitLength = -1;
        return rest;
    }

    @Override
    public BoxItem2 copyNode() {
        RangeClearing copy = new RangeClearing(shape, box, endBox);
        copy.offset = offset;
        copyAttributesTo(copy);
        return copy;
    }
}

package app.document;

import java.util.ArrayList;

/**
 * One line a LineWalker wrapped: its segments in order, whose extents LayoutMeasurer sums into
 * the line's minimum, natural and maximum widths. Nothing in the tree creates it yet.
 */
public final class WrappedLine {
    public final ArrayList<Segment> segments = new ArrayList<>();

    public Segment getSegment(int index) {
        return segments.get(index);
    }
}

package app.document;

import java.util.ArrayList;

/**
 * The room left on a line once floating objects are cut out of it: the free segments, the line
 * top, the height available before a float ends the room, the top where the next attempt can
 * start, whether a float that wraps both sides took part, and how many floats cut the line.
 */
public final class BreakCandidate {
    public ArrayList<Interval> segments;
    public int top;
    public int height;
    public int nextTop;
    public boolean extended;
    /** The number of floats that cut the line. */
    public int kind;

    public BreakCandidate(ArrayList<Interval> segments, int top, int height, int nextTop, boolean extended, int kind) {
        this.segments = segments;
        this.top = top;
        this.height = height;
        this.nextTop = nextTop;
        this.extended = extended;
        this.kind = kind;
    }

    /** True when the floats left no free segment on the line. */
    public final boolean isBlocked() {
        return segments.isEmpty();
    }
}

package app.document;

import app.render.ThousandthsRect;
import java.util.ArrayList;

/**
 * Fits the lines of a block into the room that floats leave (the path LineBreaker3 takes when its
 * rtl flag is set):
 * node is the line being placed, bounds the page or frame bounds it must stay in, and engine lays a
 * line out once its segment is chosen. findCandidate asks the block's float state (ExtraInfo) for
 * the free segments of a band.
 */
public final class LineFitter2 {
    /** The bottom used when nothing ends the room, as ExtraInfo.buildExclusions gives it. */
    private static final int NO_BOTTOM = 1073741823;

    public Container4 node;
    public ThousandthsRect bounds;
    public FloatLayout engine = new FloatLayout();

    /**
     * True when a candidate leaves room for a line: it has a band of positive height, and its free
     * segments lie within the area width (an empty segment list is still a valid answer: the floats
     * cover the whole band).
     */
    public static boolean isValid(BreakCandidate candidate, int width) {
        if (candidate == null || candidate.height <= 0) {
            return false;
        }
        int total = 0;
        for (Interval segment : candidate.segments) {
            total += Math.max(0, segment.end - segment.start);
        }
        return total <= width;
    }

    /** A left-to-right segment start after a float is kept inside the owner, never left of its edge. */
    public static int adjustStart(Container4 line, int segmentStart, int ownerLeft) {
        return Math.max(segmentStart, ownerLeft);
    }

    /** A segment end never falls before the line's own left edge, so the width it gives is not negative. */
    public static int computeEnd(Container4 line, int segmentEnd) {
        return Math.max(segmentEnd, line.left);
    }

    /**
     * The room for a band of the node's line: the band starts position below the area top and is
     * required high; floats that start more than threshold below the band top only shorten the room.
     * The area already holds the owner's offset. Without floats the whole area width is one free
     * segment. The answer's top and next top are given from the area top, as the line's top is.
     */
    public final BreakCandidate findCandidate(int position, int required, int threshold, long offset, ThousandthsRect area) {
        int top = area.y + position;
        int roomHeight = Math.max(0, area.height - position);
        ThousandthsRect band = new ThousandthsRect(area.x, top, area.width, roomHeight);
        ExtraInfo floats = null;
        ContainerBox block = this.node.getAncestor(16);
        if (block instanceof BlockBox) {
            floats = ((BlockBox) block).getExtraInfo(false);
        }
        if (floats == null) {
            ArrayList<Interval> segments = new ArrayList<>();
            segments.add(new Interval(area.x, area.x + area.width));
            return new BreakCandidate(segments, position, roomHeight, NO_BOTTOM, false, 0);
        }
        BreakCandidate found = floats.buildExclusions(band, top, required, top, required, threshold);
        int nextTop = found.nextTop == NO_BOTTOM ? NO_BOTTOM : found.nextTop - area.y;
        return new BreakCandidate(found.segments, found.top - area.y, found.height, nextTop, found.extended, found.kind);
    }
}

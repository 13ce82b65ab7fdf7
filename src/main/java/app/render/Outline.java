package app.render;

/**
 * A stroked outline made of quadratic segments: mode points a segment (start, control, end),
 * stored one after another in points; width is the stroke width.
 */
public class Outline {
    public int mode = 3;
    public LongList points = new LongList();
    public float width;

    public final int segmentCount() {
        return points.size / mode;
    }

    private long point(int segment, int which) {
        return points.get(segment * mode + which);
    }

    public final long getStartPoint(int segment) {
        return point(segment, 0);
    }

    public final long getControlPoint(int segment) {
        return point(segment, 1);
    }

    public final long getEndPoint(int segment) {
        return point(segment, mode - 1);
    }

    public final float getWidth() {
        return width;
    }

    /** Appends a copy of another outline's segment. */
    public final void appendSegment(Outline source, int segment) {
        for (int k = 0; k < source.mode; k++) {
            points.add(source.point(segment, k));
        }
    }

    /** Inserts a segment of start, control and end before the given segment index. */
    public final void insertSegment(int index, long start, long control, long end) {
        int at = index * mode;
        points.insert(at, start);
        points.insert(at + 1, control);
        points.insert(at + 2, end);
    }
}

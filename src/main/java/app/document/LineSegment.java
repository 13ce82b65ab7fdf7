package app.document;

/** A free stretch of a line, from start to end, where text may be placed. */
public final class LineSegment {
    public int start;
    public int end;

    public LineSegment(int start, int end) {
        this.start = start;
        this.end = end;
    }
}

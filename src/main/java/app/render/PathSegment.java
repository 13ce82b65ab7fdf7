package app.render;

/** A point of a channel path with the kind of segment it ends. */
public class PathSegment {
    public int type;
    public long point;

    public PathSegment(int type, long point) {
        this.type = type;
        this.point = point;
    }
}

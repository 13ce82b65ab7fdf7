package app.document.core;

/**
 * One cubic segment of an arc path as an element of a path (ArcPathBuilder appends one per
 * segment): the arc path that holds its four points and the segment's index in it.
 */
public final class SegmentRef {
    public final ArcSegmentTrait path;
    public final int index;

    public SegmentRef(ArcSegmentTrait path, int index) {
        this.path = path;
        this.index = index;
    }
}

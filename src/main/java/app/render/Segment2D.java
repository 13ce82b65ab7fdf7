package app.render;

/** A segment of the plane between packed points (x in the low 32 bits). */
public abstract class Segment2D {
    /** Whether the point lies on the segment, within the segment's tolerance. */
    public abstract boolean contains(long point);
}

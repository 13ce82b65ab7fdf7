package app.render;

/** Builds the pieces of a gradient shape: a segment frame between two points, and its transform. */
public abstract class ShapeBase {
    public abstract Frame buildSegment(long start, long end, Color2 color1, Color2 color2);

    public abstract Matrix2 buildTransform(Bounds bounds);
}

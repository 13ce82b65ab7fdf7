package app.render;

/**
 * A gradient that runs from a centre point out to the edge of a path (fill kind 4, as
 * ShapeConverter reads it): the path, the packed centre point, the colour stops from the centre
 * (position 0) to the path (1), and a transform of its own (null: none). XmlUtil builds one for a
 * shape's path fill and fills in the stops.
 */
public class PathGradient extends TransformedFill {
    public PaintFactory path;
    public long centerPoint;
    public GradientStop[] segments;
    public Matrix2 transform;

    public PathGradient(PaintFactory path, long centerPoint) {
        this.kind = 4;
        this.path = path;
        this.centerPoint = centerPoint;
    }

    @Override
    public Matrix2 getTransform() {
        return transform;
    }

    /** A copy whose path, stops and transform can be changed without changing this fill. */
    @Override
    public FillStyle copy() {
        PathGradient c = new PathGradient(path == null ? null : path.copy(), centerPoint);
        c.mode = mode;
        c.segments = segments == null ? null : segments.clone();
        c.transform = transform == null ? null : transform.copy();
        return c;
    }
}

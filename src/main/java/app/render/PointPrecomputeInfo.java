package app.render;

/** The odd multiples 1P, 3P, 5P, ... of a point, normalized. */
public class PointPrecomputeInfo implements PrecomputeInfo {
    public CurvePoint.FieldPoint[] points;
}

package app.render;

/**
 * The odd multiples of a point a width-w wNAF multiplication reads: points[i] is (2i+1)P and
 * negatedPoints[i] its negation, for i below 2^(w-2).
 */
public final class PrecompInfo {
    public final int width;
    public final CurvePoint[] points;
    public final CurvePoint[] negatedPoints;

    public PrecompInfo(int width, CurvePoint[] points, CurvePoint[] negatedPoints) {
        this.width = width;
        this.points = points;
        this.negatedPoints = negatedPoints;
    }
}

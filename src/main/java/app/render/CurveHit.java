package app.render;

/**
 * Where a line meets a curve: whether it does, whether each hit lies inside the line's span,
 * how many hits there are, their points and their curve parameters.
 */
public final class CurveHit {
    public final boolean hit;
    public final boolean firstInside;
    public final boolean secondInside;
    public final int count;
    public final long[] points;
    public final float[] params;

    public CurveHit(boolean hit, boolean firstInside, boolean secondInside, int count, long[] points, float[] params) {
        this.hit = hit;
        this.firstInside = firstInside;
        this.secondInside = secondInside;
        this.count = count;
        this.points = points;
        this.params = params;
    }
}

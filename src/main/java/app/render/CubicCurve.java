package app.render;

/**
 * A cubic Bezier segment: start p0, control points p1 and p2, end p3, each a packed point.
 */
public final class CubicCurve {
    public long p0;
    public long p1;
    public long p2;
    public long p3;

    public CubicCurve(long p0, long p1, long p2, long p3) {
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }
}

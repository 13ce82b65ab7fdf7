package app.office.document.render;

/** A point with double coordinates, as the polygon clipper's point lists hold them. */
public final class DoublePoint {
    public double x;
    public double y;

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

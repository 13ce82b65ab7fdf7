/*
 * Holds a position x, y for a CurveProfile together with the AttrKey style used at that point.
 */
package app.document;

public final class LayoutEntry2 {
    public CurveProfile owner;
    public double x;
    public double y;
    public AttrKey style;

    public LayoutEntry2(CurveProfile owner, double x, double y, double y2, AttrKey style) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.style = style;
    }
}

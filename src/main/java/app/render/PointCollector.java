package app.render;

/**
 * Gathers the points of the path pieces it is walked over, in walk order: every point of a
 * polyline, and a cubic curve's start, two control points and end.
 */
public class PointCollector implements PathVisitor {
    public final LongList points = new LongList();

    @Override
    public boolean visitPolyline(PolylinePath polyline) {
        for (int i = 0; i < polyline.points.size; i++) {
            points.add(polyline.points.get(i));
        }
        return true;
    }

    @Override
    public boolean visitCurve(CubicCurve curve) {
        points.add(curve.p0);
        points.add(curve.p1);
        points.add(curve.p2);
        points.add(curve.p3);
        return true;
    }
}

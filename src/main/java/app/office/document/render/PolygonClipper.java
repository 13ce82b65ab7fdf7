package app.office.document.render;

/**
 * Boolean operations on polygons of double points, handed on to the render package's integer
 * clipper: coordinates are rounded to whole units. Path types: 0 subject, 1 clip. Operations:
 * 0 intersection, 1 union, 2 difference, 3 exclusive or; fill rules: 0 even-odd, 1 non-zero,
 * 2 positive, 3 negative.
 */
public final class PolygonClipper {
    private final app.render.PolygonClipper clipper = new app.render.PolygonClipper();

    /** Adds a polygon; only closed paths can be clipped. */
    public void addPath(PointList path, int type, boolean closed) {
        if (!closed) {
            throw new IllegalArgumentException("Only closed paths can be clipped.");
        }
        int count = path.getCount();
        long[] xy = new long[count * 2];
        for (int i = 0; i < count; i++) {
            DoublePoint point = path.get(i);
            xy[2 * i] = Math.round(point.x);
            xy[2 * i + 1] = Math.round(point.y);
        }
        clipper.addPolygon(xy, type);
    }

    /** Adds the outlines of the operation's result to result. */
    public void execute(int operation, PolygonList result, int subjectFill, int clipFill) {
        app.render.PathList outlines = new app.render.PathList();
        clipper.execute(operation, outlines, subjectFill, clipFill);
        for (app.render.IntPath outline : outlines) {
            PointList polygon = new PointList();
            for (int i = 0; i < outline.getCount(); i++) {
                app.render.IntPoint point = (app.render.IntPoint) outline.get(i);
                polygon.add(new DoublePoint(point.x, point.y));
            }
            result.add(polygon);
        }
    }
}

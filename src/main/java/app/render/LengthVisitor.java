package app.render;

/**
 * Measures each piece of a path it is walked over (a polyline's run of straight segments, a cubic
 * curve, by its chords) and hands the piece's points and length to its accumulator. It never stops
 * the walk.
 */
public class LengthVisitor implements PathVisitor {
    /** Chords per cubic curve when its length is measured. */
    private static final int CURVE_STEPS = 16;

    public final LengthAccumulator accumulator;

    public LengthVisitor(LengthAccumulator accumulator) {
        this.accumulator = accumulator;
    }

    @Override
    public boolean visitPolyline(PolylinePath polyline) {
        long[] points = polyline.points.toArray();
        accumulator.addPiece(points, runLength(points));
        return true;
    }

    @Override
    public boolean visitCurve(CubicCurve curve) {
        double x0 = Geometry.getX(curve.p0), y0 = Geometry.getY(curve.p0);
        double x1 = Geometry.getX(curve.p1), y1 = Geometry.getY(curve.p1);
        double x2 = Geometry.getX(curve.p2), y2 = Geometry.getY(curve.p2);
        double x3 = Geometry.getX(curve.p3), y3 = Geometry.getY(curve.p3);
        // The chord ends, the curve's start first.
        long[] points = new long[CURVE_STEPS + 1];
        points[0] = curve.p0;
        for (int i = 1; i <= CURVE_STEPS; i++) {
            double t = (double) i / CURVE_STEPS;
            double u = 1.0 - t;
            double a = u * u * u;
            double b = 3.0 * u * u * t;
            double c = 3.0 * u * t * t;
            double d = t * t * t;
            points[i] = Geometry.pack((float) (a * x0 + b * x1 + c * x2 + d * x3), (float) (a * y0 + b * y1 + c * y2 + d * y3));
        }
        accumulator.addPiece(points, runLength(points));
        return true;
    }

    /** The summed length of the straight runs between consecutive points. */
    private static double runLength(long[] points) {
        double length = 0.0;
        for (int i = 1; i < points.length; i++) {
            length += distance(points[i - 1], points[i]);
        }
        return length;
    }

    private static double distance(long from, long to) {
        return Math.hypot((double) Geometry.getX(to) - Geometry.getX(from), (double) Geometry.getY(to) - Geometry.getY(from));
    }
}

package app.render;

/**
 * Measures each piece of a path it is walked over (a polyline's run of straight segments, a cubic
 * curve) and hands the length to its accumulator. It never stops the walk.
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
        LongList points = polyline.points;
        double length = 0.0;
        for (int i = 1; i < points.size; i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        accumulator.add(length);
        return true;
    }

    @Override
    public boolean visitCurve(CubicCurve curve) {
        double x0 = x(curve.p0), y0 = y(curve.p0);
        double x1 = x(curve.p1), y1 = y(curve.p1);
        double x2 = x(curve.p2), y2 = y(curve.p2);
        double x3 = x(curve.p3), y3 = y(curve.p3);
        double length = 0.0;
        double px = x0;
        double py = y0;
        for (int i = 1; i <= CURVE_STEPS; i++) {
            double t = (double) i / CURVE_STEPS;
            double u = 1.0 - t;
            double a = u * u * u;
            double b = 3.0 * u * u * t;
            double c = 3.0 * u * t * t;
            double d = t * t * t;
            double qx = a * x0 + b * x1 + c * x2 + d * x3;
            double qy = a * y0 + b * y1 + c * y2 + d * y3;
            length += Math.hypot(qx - px, qy - py);
            px = qx;
            py = qy;
        }
        accumulator.add(length);
        return true;
    }

    private static double distance(long from, long to) {
        return Math.hypot(x(to) - x(from), y(to) - y(from));
    }

    /** A packed point keeps x as float bits in its low 32 bits and y in the high 32. */
    private static double x(long point) {
        return Float.intBitsToFloat((int) point);
    }

    private static double y(long point) {
        return Float.intBitsToFloat((int) (point >>> 32));
    }
}

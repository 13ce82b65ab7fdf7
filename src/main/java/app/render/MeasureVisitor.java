package app.render;

/**
 * Adds the length of every visited segment to a MeasureResult: a polyline by its straight pieces,
 * a cubic curve by a polyline through points along it. Points are packed with x in the low and
 * y in the high 32 bits.
 */
public final class MeasureVisitor implements PathVisitor {
    /** Straight pieces a cubic curve is measured by. */
    private static final int CURVE_STEPS = 32;

    public final MeasureResult result;

    public MeasureVisitor(MeasureResult result) {
        this.result = result;
    }

    @Override
    public boolean visitPolyline(PolylinePath polyline) {
        LongList points = polyline.points;
        for (int i = 1; i < points.size; i++) {
            result.value += distance(points.get(i - 1), points.get(i));
        }
        return true;
    }

    @Override
    public boolean visitCurve(CubicCurve curve) {
        float x0 = x(curve.p0), y0 = y(curve.p0);
        float x1 = x(curve.p1), y1 = y(curve.p1);
        float x2 = x(curve.p2), y2 = y(curve.p2);
        float x3 = x(curve.p3), y3 = y(curve.p3);
        float lastX = x0;
        float lastY = y0;
        float length = 0.0F;
        for (int i = 1; i <= CURVE_STEPS; i++) {
            float t = (float) i / CURVE_STEPS;
            float u = 1.0F - t;
            float a = u * u * u;
            float b = 3.0F * u * u * t;
            float c = 3.0F * u * t * t;
            float d = t * t * t;
            float px = a * x0 + b * x1 + c * x2 + d * x3;
            float py = a * y0 + b * y1 + c * y2 + d * y3;
            length += (float) Math.hypot(px - lastX, py - lastY);
            lastX = px;
            lastY = py;
        }
        result.value += length;
        return true;
    }

    private static float distance(long from, long to) {
        return (float) Math.hypot(x(to) - x(from), y(to) - y(from));
    }

    private static float x(long point) {
        return Float.intBitsToFloat((int) point);
    }

    private static float y(long point) {
        return Float.intBitsToFloat((int) (point >>> 32));
    }
}

package app.render;

import java.util.ArrayList;

/**
 * Finds the point at a given distance along a figure (BoundsMapper maps a fraction of a path's
 * length to a point this way). Curves and arcs are followed as short straight steps.
 */
public final class Interpolator {
    /** The number of straight steps a curve is followed in. */
    public static final int CURVE_STEPS = 32;

    private Interpolator() {
    }

    /**
     * The point at distance along the figure from its start, as packed x/y floats. A distance of 0
     * or less gives the start point, one past the figure's length its end point; a closed figure
     * counts its closing line. An empty figure gives 0 (the origin).
     */
    public static long interpolate(Subpath path, float distance) {
        ArrayList<Long> points = new ArrayList<>();
        for (PathBase segment : path.segments) {
            if (segment instanceof PolylinePath) {
                LongList list = ((PolylinePath) segment).points;
                for (int i = 0; i < list.size; i++) {
                    points.add(list.get(i));
                }
            } else if (segment instanceof CubicCurve) {
                addCurve(points, (CubicCurve) segment);
            } else if (segment instanceof QuadraticCurve) {
                addCurve(points, ((QuadraticCurve) segment).toCubic());
            } else if (segment instanceof ArcSegment) {
                for (CubicCurve curve : ((ArcSegment) segment).toCurves()) {
                    addCurve(points, curve);
                }
            } else {
                points.add(segment.getStartPoint());
                points.add(segment.getEndPoint());
            }
        }
        if (points.isEmpty()) {
            return 0L;
        }
        if (path.closed && points.size() > 1) {
            points.add(points.get(0));
        }
        long previous = points.get(0);
        if (distance <= 0.0f) {
            return previous;
        }
        float travelled = 0.0f;
        for (int i = 1; i < points.size(); i++) {
            long point = points.get(i);
            float dx = Geometry.getX(point) - Geometry.getX(previous);
            float dy = Geometry.getY(point) - Geometry.getY(previous);
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            if (length > 0.0f && travelled + length >= distance) {
                float t = (distance - travelled) / length;
                return Geometry.pack(Geometry.getX(previous) + dx * t, Geometry.getY(previous) + dy * t);
            }
            travelled += length;
            previous = point;
        }
        return previous;
    }

    private static void addCurve(ArrayList<Long> points, CubicCurve curve) {
        for (int i = 0; i <= CURVE_STEPS; i++) {
            points.add(curve.pointAt(i / (float) CURVE_STEPS));
        }
    }
}

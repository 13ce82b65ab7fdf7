package app.render;

/**
 * Measures path nodes. includeStroke widens the bounds by half the pen width; applyTransform
 * maps the points through the node's transform first.
 */
public class Transformer {
    public final boolean includeStroke;
    public final boolean applyTransform;

    public Transformer(boolean includeStroke, boolean applyTransform) {
        this.includeStroke = includeStroke;
        this.applyTransform = applyTransform;
    }

    /** The bounds of every point of the node's geometry (curve control points included). */
    public final Bounds computeBounds(PathNode node) {
        float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        Matrix2 m = applyTransform ? node.transform : null;
        for (Subpath subpath : node.sourceData.subpaths) {
            for (Object segment : subpath.segments) {
                long[] points;
                if (segment instanceof PolylinePath) {
                    points = ((PolylinePath) segment).points.toArray();
                } else if (segment instanceof CubicCurve) {
                    CubicCurve c = (CubicCurve) segment;
                    points = new long[] {c.p0, c.p1, c.p2, c.p3};
                } else {
                    PathBase b = (PathBase) segment;
                    points = new long[] {b.getStartPoint(), b.getEndPoint()};
                }
                for (long p : points) {
                    if (m != null) {
                        p = m.transformPoint(p);
                    }
                    float x = Float.intBitsToFloat((int) p);
                    float y = Float.intBitsToFloat((int) (p >>> 32));
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (minX > maxX) {
            return new Bounds(0, 0, 0, 0);
        }
        if (includeStroke && node.strokeStyle != null) {
            float half = node.strokeStyle.strokeWidth / 2f;
            minX -= half;
            minY -= half;
            maxX += half;
            maxY += half;
        }
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }
}

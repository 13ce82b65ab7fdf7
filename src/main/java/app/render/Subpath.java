package app.render;

import java.util.ArrayList;

/** One figure of a path: connected segments, optionally closed. */
public class Subpath {
    public ArrayList<PathBase> segments = new ArrayList<>();
    public boolean closed;
    public int style;

    public Subpath() {
    }

    /** A figure of one polyline through points; copy decides whether the array is copied. */
    public static Subpath fromPoints(long[] points, boolean copy, boolean closed) {
        Subpath subpath = new Subpath();
        subpath.segments.add(new PolylinePath(points, copy));
        subpath.closed = closed;
        return subpath;
    }

    /** A closed rectangle figure, corners clockwise from the top left. */
    public static Subpath fromRect(Bounds bounds) {
        float r = bounds.x + bounds.width;
        float b = bounds.y + bounds.height;
        return fromPoints(new long[] {Geometry.pack(bounds.x, bounds.y), Geometry.pack(r, bounds.y),
                Geometry.pack(r, b), Geometry.pack(bounds.x, b)}, false, true);
    }

    /** Appends an arc as the next segment. */
    public final void addArc(ArcSegment arc) {
        segments.add(arc);
    }

    /** Appends a straight line from start to end. */
    public final void addLine(long start, long end) {
        segments.add(new PolylinePath(start, end));
    }

    /** Appends a polyline through points; copy decides whether the array is copied. */
    public final void addPolyline(long[] points, boolean copy) {
        segments.add(new PolylinePath(points, copy));
    }

    /**
     * A figure of cubic curves: the first point, then three points (two controls and an end) for
     * each curve. Trailing points that do not make a full curve are ignored.
     */
    public static Subpath fromBezierPoints(long[] points) {
        Subpath subpath = new Subpath();
        for (int i = 0; i + 3 < points.length; i += 3) {
            subpath.segments.add(new CubicCurve(points[i], points[i + 1], points[i + 2], points[i + 3]));
        }
        return subpath;
    }

    /** Walks the segments in order; stops and returns false at the first the visitor refuses. */
    public final boolean accept(PathVisitor visitor) {
        for (PathBase segment : segments) {
            if (!segment.accept(visitor)) {
                return false;
            }
        }
        return true;
    }

    public final int size() {
        return segments.size();
    }

    public final int getSegmentCount() {
        return segments.size();
    }

    public final void addSegment(PathBase segment) {
        segments.add(segment);
    }

    public final long getStartPoint() {
        return segments.isEmpty() ? 0L : segments.get(0).getStartPoint();
    }

    public final long getLastPoint() {
        return getEndPoint();
    }

    /** Appends points to the trailing polyline, or starts one when the figure ends otherwise. */
    public final void addPoints(long[] points, boolean copy) {
        PathBase last = segments.isEmpty() ? null : segments.get(segments.size() - 1);
        if (last instanceof PolylinePath) {
            PolylinePath polyline = (PolylinePath) last;
            for (long p : points) {
                polyline.points.add(p);
            }
            polyline.onChanged();
        } else {
            segments.add(new PolylinePath(points, copy));
        }
    }

    public final long getEndPoint() {
        return segments.isEmpty() ? 0L : segments.get(segments.size() - 1).getEndPoint();
    }

    public final void transform(Matrix2 matrix) {
        for (PathBase segment : segments) {
            segment.transform(matrix);
        }
    }

    public final Subpath copy() {
        Subpath result = new Subpath();
        result.closed = closed;
        result.style = style;
        for (PathBase segment : segments) {
            result.segments.add(segment.copy());
        }
        return result;
    }

    /** Appends cubic curves through 1 + 3n points (start, then two controls and an end per curve). */
    public final void addBezier(LongList points) {
        for (int i = 0; i + 3 < points.size; i += 3) {
            segments.add(new CubicCurve(points.get(i), points.get(i + 1), points.get(i + 2), points.get(i + 3)));
        }
    }

    /** Appends the other figure's segments to this one. */
    public final void append(Subpath other) {
        segments.addAll(other.segments);
    }
}

package app.render;

import java.util.ArrayList;

/**
 * Path geometry: a list of subpaths and a fill rule (0 even-odd, 1 non-zero). Points are packed
 * float pairs with x in the low 32 bits.
 */
public class PaintFactory {
    public ArrayList<Subpath> subpaths = new ArrayList<>();
    public int fillRule;

    public PaintFactory() {
    }

    private static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }

    /** A closed rectangle path. */
    public static PaintFactory fromRect(Bounds bounds) {
        float r = bounds.x + bounds.width;
        float b = bounds.y + bounds.height;
        return fromPoints(new long[] {pack(bounds.x, bounds.y), pack(r, bounds.y), pack(r, b), pack(bounds.x, b)}, false, true);
    }

    /** A single open line from start to end. */
    public static PaintFactory fromPoints(long start, long end) {
        PaintFactory path = new PaintFactory();
        Subpath subpath = new Subpath();
        subpath.segments.add(new PolylinePath(start, end));
        path.subpaths.add(subpath);
        return path;
    }

    /** One polyline figure through points; copy decides whether the array is copied. */
    public static PaintFactory fromPoints(long[] points, boolean copy, boolean closed) {
        PaintFactory path = new PaintFactory();
        path.subpaths.add(Subpath.fromPoints(points, copy, closed));
        return path;
    }

    /** Whether the path has an area to fill: some subpath is closed. */
    public final boolean isFilled() {
        for (Subpath subpath : subpaths) {
            if (subpath.closed) {
                return true;
            }
        }
        return false;
    }

    public final int getSubpathCount() {
        return subpaths.size();
    }

    public final PaintFactory copy() {
        PaintFactory result = new PaintFactory();
        result.fillRule = fillRule;
        for (Subpath subpath : subpaths) {
            result.subpaths.add(subpath.copy());
        }
        return result;
    }

    /** Transforms every point in place. */
    public final void transform(Matrix2 matrix) {
        for (Subpath subpath : subpaths) {
            subpath.transform(matrix);
        }
    }

    /** Walks the path through a sink; stops when the sink returns false. */
    public final void visit(PathSink sink) {
        for (Subpath subpath : subpaths) {
            if (!sink.beginPath(subpath)) {
                return;
            }
            for (Object segment : subpath.segments) {
                boolean go = true;
                if (segment instanceof PolylinePath) {
                    go = sink.lineTo((PolylinePath) segment);
                } else if (segment instanceof CubicCurve) {
                    go = sink.curveTo((CubicCurve) segment);
                }
                if (!go) {
                    return;
                }
            }
            if (!sink.moveTo(subpath)) {
                return;
            }
        }
    }

    /** Walks the path through a consumer; stops when the consumer returns false. */
    public final void accept(PathConsumer consumer) {
        for (Subpath subpath : subpaths) {
            if (!consumer.acceptSubpathFirst(subpath)) {
                return;
            }
            for (Object segment : subpath.segments) {
                boolean go = true;
                if (segment instanceof PolylinePath) {
                    go = consumer.acceptPolyline((PolylinePath) segment);
                } else if (segment instanceof CubicCurve) {
                    go = consumer.acceptCurve((CubicCurve) segment);
                }
                if (!go) {
                    return;
                }
            }
            if (!consumer.acceptSubpathLast(subpath)) {
                return;
            }
        }
    }
}

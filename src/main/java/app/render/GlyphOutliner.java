package app.render;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * The outlines of a font's glyphs as path nodes, in text space: the origin on the baseline, y
 * growing downwards, sized to the font. Outlines are made once per character; flatten turns
 * their curves into lines, copy hands out a copy of the kept outline each time.
 */
public final class GlyphOutliner {
    private final Paint paint = new Paint();
    private final boolean flatten;
    private final boolean copy;
    private final Map<Integer, PathNode> outlines = new HashMap<>();

    /** Outlines of the face's typeface at the size of the metrics font. */
    public GlyphOutliner(FontInstance metrics, FontInstance face, boolean flatten, boolean copy, Paint2 options) {
        this.flatten = flatten;
        this.copy = copy;
        this.paint.setTypeface(LoadedFonts.typefaceOf(face.typeface));
        this.paint.setTextSize(metrics.size);
        this.paint.setAntiAlias(true);
    }

    /** The outline of the character, or null when its glyph draws nothing (a space, say). */
    public PathNode outline(int codePoint) {
        PathNode node = outlines.get(codePoint);
        if (node == null && !outlines.containsKey(codePoint)) {
            node = build(codePoint);
            outlines.put(codePoint, node);
        }
        return node == null ? null : copy ? node.cloneNode() : node;
    }

    private PathNode build(int codePoint) {
        String text = ImageCodec.toText(codePoint);
        Path path = new Path();
        paint.getTextPath(text, 0, text.length(), 0f, 0f, path);
        if (path.isEmpty()) {
            return null;
        }
        PaintFactory geometry = new PaintFactory();
        Subpath figure = null;
        float[] points = new float[8];
        PathIterator iterator = path.getPathIterator();
        while (iterator.hasNext()) {
            int verb = iterator.next(points, 0);
            switch (verb) {
                case PathIterator.VERB_MOVE:
                    figure = new Subpath();
                    geometry.subpaths.add(figure);
                    break;
                case PathIterator.VERB_LINE:
                    figure = ensureFigure(geometry, figure);
                    figure.addSegment(new PolylinePath(point(points, 0), point(points, 2)));
                    break;
                case PathIterator.VERB_QUAD:
                case PathIterator.VERB_CONIC: {
                    // A quadratic curve is raised to the cubic of the same shape (controls two
                    // thirds of the way to the quadratic control); a conic is taken as the
                    // quadratic of its control point.
                    figure = ensureFigure(geometry, figure);
                    float x0 = points[0], y0 = points[1], qx = points[2], qy = points[3], x1 = points[4], y1 = points[5];
                    figure.addSegment(new CubicCurve(point(points, 0),
                            MathUtil.point(x0 + 2f / 3f * (qx - x0), y0 + 2f / 3f * (qy - y0)),
                            MathUtil.point(x1 + 2f / 3f * (qx - x1), y1 + 2f / 3f * (qy - y1)),
                            point(points, 4)));
                    break;
                }
                case PathIterator.VERB_CUBIC:
                    figure = ensureFigure(geometry, figure);
                    figure.addSegment(new CubicCurve(point(points, 0), point(points, 2), point(points, 4), point(points, 6)));
                    break;
                case PathIterator.VERB_CLOSE:
                    if (figure != null) {
                        figure.closed = true;
                    }
                    break;
                default:
                    break;
            }
        }
        PathNode node = new PathNode(geometry);
        return flatten ? FlatteningPathSink.flattenGraphics(node, false) : node;
    }

    private static Subpath ensureFigure(PaintFactory geometry, Subpath figure) {
        if (figure == null) {
            figure = new Subpath();
            geometry.subpaths.add(figure);
        }
        return figure;
    }

    private static long point(float[] points, int offset) {
        return MathUtil.point(points[offset], points[offset + 1]);
    }
}

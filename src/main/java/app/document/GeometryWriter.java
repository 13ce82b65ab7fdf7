package app.document;

import app.render.CubicCurve;
import app.render.MathUtil;
import app.render.PathBase;
import app.render.QuadraticCurve;
import app.render.Subpath;
import java.util.ArrayList;

/**
 * Turns a DrawingML shape's geometry paths (the shape's ShapeData: a:moveTo, a:lnTo, a:cubicBezTo,
 * a:quadBezTo, a:arcTo, a:close) into the binary drawing form MathUtil stores on the shape it
 * converts: the vertices (property 325) and the path segments (property 326, numbered as
 * PathSegment gives them).
 *
 * The points are resolved through the given RenderContext3, whose width and height are the
 * target coordinate size; each path's own w/h (or, where a path has none, the shape's size) is
 * scaled to it. Arcs come out of GeometryGuides as cubic curves, and quadratic curves are raised
 * to cubic ones, so only moves, lines, curves, closes and path ends are written.
 */
public final class GeometryWriter {
    public PointPair2[] vertices;
    public PathSegment[] segments;

    private final ArrayList<PointPair2> vertexList = new ArrayList<>();
    private final ArrayList<PathSegment> segmentList = new ArrayList<>();
    /** The command of the last segment word and its count, merged while the command repeats. */
    private int lastCommand = -1;
    private int lastCount;

    public GeometryWriter(ShapeNode shape, RenderContext3 context) {
        ShapeBase content = shape.content;
        ShapeData geometry = content instanceof ShapeBase4 ? ((ShapeBase4) content).style : null;
        if (geometry != null && geometry.shapes != null) {
            double shapeWidth = content.getWidth();
            double shapeHeight = content.getHeight();
            // The guides are evaluated for the shape's size, as PathHolder does for the text box;
            // the context's own guide list is used where it has one, else the geometry's.
            if (!(context.transformer instanceof GuideList) && geometry.properties != null) {
                context.transformer = geometry.properties;
            }
            if (context.transformer instanceof GuideList) {
                GuideList guides = (GuideList) context.transformer;
                guides.initialize(shapeWidth, shapeHeight);
                guides.addGuides(guides.guides);
            }
            for (GraphicsState2 path : geometry.shapes) {
                writePath(path, context, shapeWidth, shapeHeight);
            }
        }
        flush();
        this.vertices = vertexList.toArray(new PointPair2[0]);
        this.segments = segmentList.toArray(new PathSegment[0]);
    }

    private void writePath(GraphicsState2 path, RenderContext3 context, double shapeWidth, double shapeHeight) {
        // minWidth/maxWidth hold the path's w and h (-1 when the path gives none).
        double pathWidth = path.minWidth > 0 ? path.minWidth : shapeWidth;
        double pathHeight = path.maxWidth > 0 ? path.maxWidth : shapeHeight;
        context.zoomX = pathWidth > 0 ? context.width / pathWidth : 1.0;
        context.zoomY = pathHeight > 0 ? context.height / pathHeight : 1.0;
        context.defaultValue = MathUtil.pack(0.0F, 0.0F);
        boolean any = false;
        for (Drawable item : path.items) {
            if (item instanceof MoveToPath) {
                item.applyTo(context, new Subpath());
                addSegment(2);
                addVertex(context.defaultValue);
            } else if (item instanceof ClosePath) {
                addSegment(3);
            } else {
                Subpath scratch = new Subpath();
                item.applyTo(context, scratch);
                for (PathBase part : scratch.segments) {
                    if (part instanceof CubicCurve) {
                        CubicCurve curve = (CubicCurve) part;
                        addSegment(1);
                        addVertex(curve.p1);
                        addVertex(curve.p2);
                        addVertex(curve.p3);
                    } else if (part instanceof QuadraticCurve) {
                        QuadraticCurve curve = (QuadraticCurve) part;
                        addSegment(1);
                        addVertex(between(curve.start, curve.control));
                        addVertex(between(curve.end, curve.control));
                        addVertex(curve.end);
                    } else {
                        addSegment(0);
                        addVertex(part.getEndPoint());
                    }
                }
            }
            any = true;
        }
        if (any) {
            // each path ends with an end word
            addSegment(4);
        }
        context.zoomX = 0.0;
        context.zoomY = 0.0;
    }

    /** The cubic control point two thirds of the way from an end point to the quadratic control. */
    private static long between(long end, long control) {
        float x = Float.intBitsToFloat((int) end);
        float y = MathUtil.unpackY(end);
        float cx = Float.intBitsToFloat((int) control);
        float cy = MathUtil.unpackY(control);
        return MathUtil.pack(x + (cx - x) * 2.0F / 3.0F, y + (cy - y) * 2.0F / 3.0F);
    }

    private void addVertex(long point) {
        int x = Math.round(Float.intBitsToFloat((int) point));
        int y = Math.round(MathUtil.unpackY(point));
        vertexList.add(new PointPair2(x, y));
    }

    /** Lines and curves in a row share one segment word; moves, closes and ends take one each. */
    private void addSegment(int command) {
        if (command == lastCommand && (command == 0 || command == 1)) {
            lastCount++;
            return;
        }
        flush();
        lastCommand = command;
        lastCount = command == 4 ? 0 : 1;
    }

    private void flush() {
        if (lastCommand >= 0) {
            segmentList.add(new PathSegment(lastCommand, lastCount));
        }
        lastCommand = -1;
        lastCount = 0;
    }
}

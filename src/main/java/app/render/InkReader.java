package app.render;

import java.util.ArrayList;

/**
 * An ink document (InkML) as read by {@link InkReaders#open}: its traces in document order, each
 * a stroke through its X/Y points (in the trace format's units) drawn with a brush. walk hands
 * every trace to a visitor: {@link BoundingBox} measures the strokes, {@link MatrixWriter} draws
 * them.
 */
public final class InkReader {

    /** Receives the traces of an ink document one by one. */
    public interface Visitor {
        void visitTrace(long[] points, Brush brush);
    }

    /** How a trace is drawn. */
    public static final class Brush {
        /** The stroke colour (opaque black unless the brush gives one). */
        public Color2 color = new Color2(255, 0, 0, 0);
        /** The pen tip's width and height in the traces' units. */
        public float width = 1.0f;
        public float height = 1.0f;
        /** A rectangular tip draws square stroke ends; the default tip is round. */
        public boolean rectangleTip;

        public Brush copy() {
            Brush brush = new Brush();
            brush.color = color;
            brush.width = width;
            brush.height = height;
            brush.rectangleTip = rectangleTip;
            return brush;
        }
    }

    /** One stroke: its points (packed x/y floats) and brush. */
    public static final class Trace {
        public final long[] points;
        public final Brush brush;

        public Trace(long[] points, Brush brush) {
            this.points = points;
            this.brush = brush;
        }
    }

    public final ArrayList<Trace> traces = new ArrayList<>();

    /** Hands every trace, in document order, to the visitor. */
    public void walk(Visitor visitor) {
        for (Trace trace : traces) {
            visitor.visitTrace(trace.points, trace.brush);
        }
    }
}

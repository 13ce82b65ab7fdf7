package chart.render.plot;

import chart.render.plot.util.ShapeGroup;

/** A straight line of a chart between two packed points, drawn in a line style. */
public class LineShape extends ShapeGroup {
    public final long start;
    public final long end;
    public final LineStyle style;

    public LineShape(long start, long end, LineStyle style) {
        this.start = start;
        this.end = end;
        this.style = style;
    }
}

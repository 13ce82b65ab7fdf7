package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.FillStyle;
import app.render.Frame;
import app.render.GradientStop;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.PatternFill;
import app.render.TokenReader;

/**
 * The 3-D projection of one series of a 3-D chart (c:view3D, ECMA-376 Part 1 21.2.2.228). The
 * plot plane stands at the front; the series take one depth column each behind it. A column is
 * ReportUtils.computeBarWidth deep (the bar depth at depthPercent plus the gap at gapDepth
 * percent of it), and the series' slab sits in the middle of its column. A point at depth z is
 * drawn moved by z along the depth direction of the view: cos(rotX)·sin(rotY) across and
 * -sin(rotX) up, so rotX tilts the top of the slab into view and rotY turns its side into view.
 * The axes stay at right angles (rAngAx); a perspective is not drawn, as PlaneView reports.
 * <p>
 * A face's shade is the light it gets in percent (front 100, cap 50, side 25): the face keeps half
 * its colour as ambient light and the other half scales with the shade.
 */
public final class ValueScale {

    public final ChartSeries series;
    public final DrawingState state;

    /** From the plot plane to the front face of this series' slab. */
    public final Matrix2 shapeTransform;

    /** From the front face of the slab to its back face. */
    public final Matrix2 depthTransform;

    /**
     * @param column   the series' depth column (0 at the front)
     * @param gapDepth the group's c:gapDepth (settings slot 10): the gap between two slabs in
     *                 percent of a slab's depth
     */
    public ValueScale(FontMetrics metrics, ChartSeries series, DrawingState state, int column, Integer gapDepth) {
        this.series = series;
        this.state = state;
        View3D view = state.document == null || state.document.chart == null ? null : state.document.chart.view3D;
        if (view == null) {
            view = new View3D();
        }
        float columnDepth = ReportUtils.computeBarWidth(series.chart, metrics.getX(), view.depthPercent);
        float slabDepth = columnDepth / (1.0f + (gapDepth == null ? 150 : gapDepth) / 100.0f);
        float front = column * columnDepth + (columnDepth - slabDepth) / 2.0f;

        double rotX = Math.toRadians(view.rotationX);
        double rotY = Math.toRadians(view.rotationY);
        float unitX = (float) (Math.cos(rotX) * Math.sin(rotY));
        float unitY = (float) -Math.sin(rotX);

        this.shapeTransform = new Matrix2();
        this.shapeTransform.translate(unitX * front, unitY * front);
        this.depthTransform = new Matrix2();
        this.depthTransform.translate(unitX * slabDepth, unitY * slabDepth);
    }

    /** A point of the plot plane on the front face of the slab. */
    public final long toScreen(long point) {
        return this.shapeTransform.transformPoint(point);
    }

    /** Points of the plot plane on the front face of the slab. */
    public final long[] project(long[] points) {
        return this.shapeTransform.transformPoints(points);
    }

    /** Projected front points moved to the back face of the slab. */
    public final long[] projectBase(long[] projected) {
        return this.depthTransform.transformPoints(projected);
    }

    /** The style owner the series' fills are resolved against. */
    public final BaseShape getColorIndex() {
        return this.state.pathBuilder.getStyleContext();
    }

    /**
     * A closed face through the points, filled with the format of the point at index and shaded.
     * A top face (a cap, or the upper or lower surface of an area) is lit from above: its shade
     * lightens the colour toward white instead of darkening it.
     */
    public final PathNode createFace(long[] points, boolean top, int index, float shade) {
        PathNode face = PathNode.fromLongs(points, true, true);
        ReportUtils.fillCellValues(face, this.series.getPointFormat(index), getColorIndex(), this.series.index);
        face.fillStyle = top ? lighten(face.fillStyle, shade) : shade(face.fillStyle, shade);
        return face;
    }

    /**
     * The shade of each face between two neighbouring points of a ribbon or area surface: 50 for
     * a flat step (seen from above, as a cap) down to 25 for an upright one (seen from the side).
     */
    public static float[] computeDepths(long[] points) {
        float[] shades = new float[Math.max(points.length - 1, 0)];
        for (int i = 0; i < shades.length; i++) {
            float dx = Float.intBitsToFloat((int) points[i + 1]) - Float.intBitsToFloat((int) points[i]);
            float dy = Float.intBitsToFloat((int) (points[i + 1] >>> 32)) - Float.intBitsToFloat((int) (points[i] >>> 32));
            double length = Math.hypot(dx, dy);
            shades[i] = length == 0 ? 50.0f : (float) (25.0 + 25.0 * Math.abs(dx) / length);
        }
        return shades;
    }

    /** Whether a face is too thin to draw as a curve: no width or no height. */
    public static boolean isDegenerate(Bounds bounds) {
        return MathUtils.isNegligible(bounds.width) || MathUtils.isNegligible(bounds.height);
    }

    /** A copy of the fill darkened to the given shade (100 leaves it as it is). */
    public static FillStyle shade(FillStyle fill, float shade) {
        return recolor(fill, shade, false);
    }

    private static FillStyle lighten(FillStyle fill, float shade) {
        return recolor(fill, shade, true);
    }

    /**
     * The fill of a rounded face (a cylinder's or cone's body, a 3-D pie's outer wall): a solid
     * colour becomes a gradient lit in the middle and shaded to 50 at both edges; a gradient is
     * laid over the bounds. With across set the gradient runs from left to right (an upright
     * body), else from top to bottom.
     */
    public static FillStyle shadeGradient(FillStyle fill, boolean across, Bounds bounds) {
        Frame frame;
        if (fill instanceof Frame) {
            frame = (Frame) fill.copy();
        } else if (fill instanceof TokenReader) {
            Color2 color = ((TokenReader) fill).color;
            Color2 edge = shadeColor(color, 50.0f, false);
            frame = new Frame(bounds, edge, edge);
            frame.stops = new GradientStop[] {new GradientStop(edge, 0.0f), new GradientStop(color, 0.5f),
                    new GradientStop(edge, 1.0f)};
        } else {
            return fill;
        }
        if (across) {
            // The frame runs top to bottom; laid over the swapped rectangle and swapped back, it
            // runs left to right.
            frame.bounds = new Bounds(bounds.y, bounds.x, bounds.height, bounds.width);
            frame.transform = new Matrix2(0f, 1f, 1f, 0f, 0f, 0f);
        } else {
            frame.bounds = bounds.copy();
            frame.transform = null;
        }
        return frame;
    }

    private static FillStyle recolor(FillStyle fill, float shade, boolean lighten) {
        if (fill == null) {
            return null;
        }
        FillStyle copy = fill.copy();
        if (copy instanceof TokenReader) {
            TokenReader solid = (TokenReader) copy;
            solid.color = shadeColor(solid.color, shade, lighten);
        } else if (copy instanceof Frame) {
            Frame frame = (Frame) copy;
            frame.startColor = shadeColor(frame.startColor, shade, lighten);
            frame.endColor = shadeColor(frame.endColor, shade, lighten);
            if (frame.stops != null) {
                for (int i = 0; i < frame.stops.length; i++) {
                    GradientStop stop = frame.stops[i];
                    frame.stops[i] = new GradientStop(shadeColor(stop.color, shade, lighten), stop.position);
                }
            }
        } else if (copy instanceof PatternFill) {
            PatternFill pattern = (PatternFill) copy;
            pattern.foreColor = shadeColor(pattern.foreColor, shade, lighten);
            pattern.backColor = shadeColor(pattern.backColor, shade, lighten);
        }
        return copy;
    }

    /** Half the colour stays, half scales with the shade: toward black, or toward white. */
    private static Color2 shadeColor(Color2 color, float shade, boolean lighten) {
        if (color == null || color.isEmpty()) {
            return color;
        }
        float light = 0.5f + Math.max(0.0f, Math.min(100.0f, shade)) / 200.0f;
        if (lighten) {
            return new Color2(color.alpha(), 255 - Math.round((255 - color.red()) * light),
                    255 - Math.round((255 - color.green()) * light), 255 - Math.round((255 - color.blue()) * light));
        }
        return new Color2(color.alpha(), Math.round(color.red() * light), Math.round(color.green() * light),
                Math.round(color.blue() * light));
    }
}

package chart.render.plot;

import app.render.Bounds;
import chart.render.plot.util.ShapeGroup;

/**
 * A plot area spanned by two axes. The plot sits inside bounds, less four insets: minX on the
 * left, minY on the right, originY at the top and maxY at the bottom. Subclasses place values,
 * labels, gridlines and ticks; layoutAxes draws them in order.
 */
public abstract class AbstractPlane {
    public Axis primary;
    public Axis secondary;
    public RenderContext context;
    public Bounds bounds;
    public boolean initialized;
    /** The primary axis runs vertically (bars drawn across). */
    public boolean reversed;
    public float minX;
    public float minY;
    public float originY;
    public float maxY;

    protected AbstractPlane(Axis primary, Axis secondary, RenderContext context, Bounds bounds, boolean initialized) {
        this.primary = primary;
        this.secondary = secondary;
        this.context = context;
        this.bounds = bounds;
        this.initialized = initialized;
    }

    public abstract void reset();

    public abstract void prepare();

    public abstract void drawItem(AxisValue value, boolean isSecondaryAxis);

    public abstract void beforeFinish();

    public abstract int getValueType();

    /** The secondary axis's gridlines. */
    public abstract void createStartMarker();

    /** The primary axis's gridlines. */
    public abstract void buildLabels();

    /** The secondary axis: line, ticks and labels. */
    public abstract ShapeGroup createEndMarker();

    /** The primary axis: line, ticks and labels. */
    public abstract ShapeGroup createStartMarkerBuilder();

    public abstract float computeBarWidth(int seriesCount, int gapWidth, int overlap);

    public abstract float getDescent();

    public abstract float getLeading();

    public abstract AxisValue[] getSecondaryValues();

    public abstract long computeLength(double firstValue, double secondValue, boolean snapToValue);

    public abstract long getOrigin();

    public abstract int getCount2();

    public void setBounds(float x, float y, float width, float height) {
        this.bounds = new Bounds(x, y, width, height);
    }

    public final float getPlotWidth() {
        return Math.max(0f, bounds.width - minX - minY);
    }

    public final float getPlotHeight() {
        return Math.max(0f, bounds.height - originY - maxY);
    }

    /** The least inset above and below the plot: half a line of the default font. */
    public final float getPosition() {
        return context.metrics == null ? 0f : context.metrics.lineHeight / 2f;
    }

    /** The least inset left and right of the plot, the same half line. */
    public final float getNearOffset_() {
        return getPosition();
    }

    /**
     * Insets that together exceed the bounds are shrunk in proportion, so the plot keeps a size
     * of zero rather than a negative one.
     */
    public final void prepareLayout() {
        float horizontal = minX + minY;
        if (horizontal > bounds.width && horizontal > 0f) {
            float k = bounds.width / horizontal;
            minX *= k;
            minY *= k;
        }
        float vertical = originY + maxY;
        if (vertical > bounds.height && vertical > 0f) {
            float k = bounds.height / vertical;
            originY *= k;
            maxY *= k;
        }
    }

    /** Draws the axes: gridlines first, then the primary and secondary axes, then the data table. */
    public final void layoutAxes() {
        createStartMarker();
        buildLabels();
        createStartMarkerBuilder();
        createEndMarker();
        beforeFinish();
    }

    /** A value distance as a length: the distance times the length of one unit. */
    public static float scaleValue(double value, double unitLength, Axis axis) {
        return (float) (value * unitLength);
    }

    public final void addLabel(AxisValue value, boolean isSecondaryAxis) {
        drawItem(value, isSecondaryAxis);
    }

    /** The axis line, unless its format hides it or its style draws nothing. */
    public final void drawAxisLine(long start, long end, Axis.LineFormat format, ShapeGroup group, LineStyle style) {
        if (format != null && !format.visible || style == null || style.none) {
            return;
        }
        group.add(new LineShape(start, end, style));
    }

    /** A gridline: major ones on layer 5, above the minor ones on layer 4. */
    public final void drawRange(long start, long end, LineStyle style, boolean major) {
        if (style == null || style.none) {
            return;
        }
        context.getLayer(major ? 5 : 4).add(new LineShape(start, end, style));
    }
}

package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.MathUtil;

/**
 * The plane of a two-dimensional chart with a category axis and a value axis (bar, column, line,
 * area). The categories are spread evenly across the plot, one step each; the values run from the
 * bottom of the plot (the minimum) to its top (the maximum). The minimum and maximum are the value
 * axis scaling's when they are set, else the range of the series' values (with 0). The plot is the
 * plane's bounds less the paddings (ChartPlane: minX left, minY right, maxX top, maxY bottom).
 */
public class Cartesian2DPlane extends ChartPlane {
    public final PlotModel plotModel;
    public final Chart chart;
    public final Axis categoryAxis;
    public final Axis valueAxis;
    public final DrawingState drawingState;
    /** Measures the first and last category labels. */
    public TextFitter labelFitter;
    /** The width one category takes on the plot (the width a category label may take). */
    public float anchorPosition;
    /** The plot rectangle. */
    public Bounds plotBounds;
    public int categoryCount;
    public double minimum;
    public double maximum;
    private long farPosition;
    private boolean farPositionCached;

    public Cartesian2DPlane(PlotModel container, Chart chart, DrawingState drawingState, Bounds bounds, boolean clipToBounds) {
        super(((AxisChart) chart).getCategoryAxis(), ((AxisChart) chart).getValueAxis(), drawingState, bounds, clipToBounds);
        this.plotModel = container;
        this.chart = chart;
        this.categoryAxis = ((AxisChart) chart).getCategoryAxis();
        this.valueAxis = ((AxisChart) chart).getValueAxis();
        this.drawingState = drawingState;
        this.plotBounds = bounds;
    }

    /** Builds the labels, takes the paddings and lays the plot out (LayoutBuilder3.getNodeLayout). */
    public void initialize() {
        this.markDirty();
        this.layoutAxes();
    }

    /**
     * The part of a label of the given width that overhangs the plot edge beside its tick: half of
     * its horizontal extent at the rotation (degrees). The project's own choice.
     */
    public static float scaleByAngle(float size, double rotation) {
        return (float) (size * Math.abs(Math.cos(Math.toRadians(rotation))) / 2.0);
    }

    /** Counts the categories, finds the value range and makes the label fitter. */
    @Override
    public void buildLabels() {
        int count = 0;
        double low = 0.0;
        double high = 0.0;
        for (ChartSeries series : this.chart.getChildList()) {
            int points = series.getPointCount();
            count = Math.max(count, points);
            for (int i = 0; i < points; i++) {
                Measure point = series.getValues().getPoint(i);
                if (point != null && !Measure.isNullOrNaN(point)) {
                    low = Math.min(low, point.value());
                    high = Math.max(high, point.value());
                }
            }
        }
        AxisScaling scaling = this.valueAxis.getScaling();
        if (scaling.getMin() != null && !scaling.getMin().isAuto) {
            low = scaling.getMin().value;
        }
        if (scaling.getMax() != null && !scaling.getMax().isAuto) {
            high = scaling.getMax().value;
        }
        if (high <= low) {
            // A flat range still gets a unit of height.
            high = low + 1.0;
        }
        this.categoryCount = Math.max(count, 1);
        this.minimum = low;
        this.maximum = high;
        this.labelFitter = new TextFitter(this.drawingState, false, this.categoryAxis, 0.0, this.chart, this.bounds);
        this.farPositionCached = false;
    }

    /**
     * The paddings: the value axis labels take one label line and a quarter (ChartPlane's
     * threshold) on the left, the category labels as much at the bottom; a deleted axis takes
     * none. The project's own choice.
     */
    @Override
    public void prepare() {
        if (this.labelFitter == null) {
            this.buildLabels();
        }
        float reserve = this.getThreshold();
        this.setBounds(this.valueAxis.isDeleted() ? 0.0F : reserve, 0.0F, 0.0F, this.categoryAxis.isDeleted() ? 0.0F : reserve);
        // A plane with depth keeps room for it on the right and at the top.
        float depth = this.getDepthOffset();
        if (depth > 0.0F) {
            this.setBounds(0.0F, depth, depth, 0.0F);
        }
    }

    /** The depth the plane draws its back walls at; a flat plane has none. */
    public float getDepthOffset() {
        return 0.0F;
    }

    /** Lays the plot out inside the paddings and gives each category its step. */
    public void layoutAxes() {
        float width = Math.max(this.bounds.width - (this.minX + this.minY), 0.0F);
        float height = Math.max(this.bounds.height - (this.maxX + this.maxY), 0.0F);
        this.plotBounds = new Bounds(this.bounds.x + this.minX, this.bounds.y + this.maxX, width, height);
        this.anchorPosition = width / Math.max(this.categoryCount, 1);
        this.farPositionCached = false;
    }

    @Override
    public void layoutPlot() {
        this.layoutAxes();
    }

    /** The packed size of the last category label, measured once per layout. */
    public final long getCachedFarPosition() {
        if (!this.farPositionCached) {
            this.farPosition = this.labelFitter.computeBreakPosition(false, this.anchorPosition);
            this.farPositionCached = true;
        }
        return this.farPosition;
    }

    /** The width of one category step at the near end of the category axis. */
    public final float getNearStepSize() {
        return this.anchorPosition;
    }

    /**
     * The point of a category (zero-based) and a value. With centre set the point is in the
     * middle of the category's step, else at its start.
     */
    @Override
    public long computeLength(double category, double value, boolean centre) {
        Bounds plot = this.plotBounds;
        float x = plot.x + this.anchorPosition * (float) (centre ? category + 0.5 : category);
        double fraction = (value - this.minimum) / (this.maximum - this.minimum);
        float y = plot.y + plot.height - (float) (fraction * plot.height);
        return MathUtil.pack(x, y);
    }

    /** The category axis line along the bottom of the plot. */
    @Override
    public Builder drawPrimaryAxis() {
        Bounds plot = this.plotBounds;
        float bottom = plot.y + plot.height;
        this.drawRange(MathUtil.pack(plot.x, bottom), MathUtil.pack(plot.x + plot.width, bottom), this.categoryAxis.getShapeProperties(), false);
        return this.context.currentState();
    }

    /** The value axis line along the left of the plot. */
    @Override
    public Builder drawSecondaryAxis() {
        Bounds plot = this.plotBounds;
        this.drawRange(MathUtil.pack(plot.x, plot.y), MathUtil.pack(plot.x, plot.y + plot.height), this.valueAxis.getShapeProperties(), true);
        return this.context.currentState();
    }

    /**
     * A labelled point's tick: a quarter of the threshold long, out of the plot from the category
     * axis (below it) or the value axis (left of it). The length is the project's own choice.
     */
    @Override
    public void drawItem(Measure point, boolean isSecondaryVisible) {
        Bounds plot = this.plotBounds;
        float tick = this.getThreshold() / 4.0F;
        if (isSecondaryVisible) {
            long at = this.computeLength(0.0, point.value(), false);
            float y = MathUtil.unpackY(at);
            this.drawRange(MathUtil.pack(plot.x - tick, y), MathUtil.pack(plot.x, y), this.valueAxis.getShapeProperties(), true);
        } else {
            float x = plot.x + this.anchorPosition * point.start;
            float bottom = plot.y + plot.height;
            this.drawRange(MathUtil.pack(x, bottom), MathUtil.pack(x, bottom + tick), this.categoryAxis.getShapeProperties(), false);
        }
    }

    /** The plane's dimension count: two (PlaneView, a 3D plane, has three). */
    @Override
    public int getCount2() {
        return 2;
    }

    /** Takes the paddings again and lays the plot out inside them. */
    @Override
    public void reset() {
        this.prepare();
        this.layoutAxes();
    }

    /** The value axis orientation (its scaling's: 1 minimum to maximum). */
    @Override
    public int getPosition() {
        return this.valueAxis.getScaling().orientation;
    }

    /**
     * The ordinate range: the value axis ticks from the minimum to the maximum, a major unit
     * apart (the axis's when it is set, else a fifth of the range; the fifth is the project's own
     * choice).
     */
    @Override
    public Measure[] getFonts() {
        ValueState unit = this.valueAxis.getMajorUnit();
        double step = unit != null && unit.exact && unit.value > 0 ? unit.value : (this.maximum - this.minimum) / 5.0;
        int count = (int) Math.floor((this.maximum - this.minimum) / step + 1e-9) + 1;
        Measure[] ticks = new Measure[count];
        for (int i = 0; i < count; i++) {
            ticks[i] = new NumericValue(i, this.minimum + step * i);
        }
        return ticks;
    }

    /**
     * The width of one bar when count bars share a category step (ECMA-376 Part 1 21.2.2.75
     * gapWidth and 21.2.2.131 overlap, both percentages of a bar's width): step = count * width -
     * (count - 1) * overlap * width + gapWidth * width.
     */
    @Override
    public float measure(int count, int gapWidth, int overlap) {
        int bars = Math.max(count, 1);
        double parts = bars - (bars - 1) * (overlap / 100.0) + gapWidth / 100.0;
        return parts <= 0.0 ? this.anchorPosition : (float) (this.anchorPosition / parts);
    }

    /** The origin: the start of the plot at value 0 (or the nearer end of the value range). */
    @Override
    public long getMaxWidth() {
        double base = Math.max(this.minimum, Math.min(0.0, this.maximum));
        return this.computeLength(0.0, base, false);
    }

    /** The depth (z extent) of the plane. */
    @Override
    public float getDescent() {
        return this.getDepthOffset();
    }

    /** The depth (z extent) of the plane. */
    @Override
    public float getLeading() {
        return this.getDepthOffset();
    }

    /** The shift of the back of the plane: its depth. */
    @Override
    public float getBaseline() {
        return this.getDepthOffset();
    }

    /** Drops the measured far label, so it is measured again. */
    @Override
    public void clearCache() {
        this.farPositionCached = false;
    }
}

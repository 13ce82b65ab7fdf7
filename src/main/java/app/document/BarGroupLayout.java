/*
 * Builds one label layout per chart series, then draws the grid lines around the cells of each
 * series row. The constructor measures every series label to find a common label box. It lays out
 * each label inside that box, stores the resulting StackSeries in negativeBars in drawing order,
 * and keeps in maxHeight the x where the cells start. drawSeries walks the data points, skips
 * those whose type is zero, and passes each cell to drawBarBorders, which emits lines through
 * drawLine using the shared line style of the drawing context. computeScale splits the width left
 * after spacing among the counted points.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.document.core.CoreUtils;
import app.render.MathUtil;
import app.render.PathNode;
import app.render.FloatMath;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lays out the labels of a chart's series and draws the border lines around their cells.
 *
 * @see PlotBuilder
 * @see StackSeries
 */
public final class BarGroupLayout {
    public float groupWidth;
    public float spacing;
    public float barOffset;
    /**
     * Receives a StackSeries for every series of every chart, in drawing order; drawBarBorders
     * uses its size to find the last series row.
     */
    public ArrayList<StackSeries> negativeBars = new ArrayList<StackSeries>();
    public ArrayList<StackSeries> positiveBars = new ArrayList<StackSeries>();
    /** Chart content model */
    public PlotBuilder chart;
    public DrawingState context;
    public Bounds bounds;
    public boolean stacked;
    /**
     * Axis whose range values are the data points; getDataPoints reads them again on each call.
     */
    public Axis series;
    /**
     * Row height resolved from the group format settings; it sizes the label layouts and the cell
     * height.
     */
    public float barSize;
    /** Number of data points with a non-zero end */
    public int seriesCount;
    /** Widest label extent plus line height */
    public float maxHeight;

    public BarGroupLayout(PlotBuilder chart, Axis s, DrawingState context, Bounds bounds, boolean stacked) {
        this.chart = chart;
        this.context = context;
        this.bounds = bounds;
        this.stacked = stacked;
        this.series = s;
        this.barSize = ReportUtils.getStyleHeight(chart.groupFormat.getSettings(), this.context);
        Measure[] values = s.getRange().getValues();
        int count = 0;

        // Counts only the points whose type is non-zero, the same test drawSeries uses, so
        // seriesCount equals the number of cells drawn per row and the rightmost-cell check in
        // drawBarBorders lines up with it.
        for(int i = 0; i < values.length; ++i) {
            if (values[i].type != 0) {
                ++count;
            }
        }

        this.seriesCount = count;
        float labelWidth = 0.0F;
        float labelHeight = 0.0F;
        HashMap<ChartSeries, ShapeBounds> textBounds = new HashMap<ChartSeries, ShapeBounds>();
        float offset = XmlUtil.computeOffset(this.chart.groupFormat.getSettings(), this.context);
        double pixelsPerEmu = this.chart.groupFormat.getSettings().getDocument().getLayout().getScale();
        // First pass: measure every series label so all layouts below share the largest width and
        // height. With labels off, both stay zero and no bounds are looked up.
        if (this.chart.groupFormat.showLabels) {
            for (Chart element : this.chart.charts) {
                for (ChartSeries series : element.getChildList()) {
                    ShapeBounds bounds = XmlUtil.buildShapeByType(element, series.index, series.getFormat(), offset, pixelsPerEmu, this.context);
                    labelWidth = Math.max(labelWidth, bounds.x);
                    labelHeight = Math.max(labelHeight, bounds.y);
                    textBounds.put(series, bounds);
                }
            }
        }

        // The float held in the low 32 bits of the packed strokeWidth; a third of it becomes the
        // label padding.
        float labelPadding = Float.intBitsToFloat((int)this.context.strokeWidth) / 3.0F;
        // Running count of series in the charts already handled, giving each series a global index
        // across all charts.
        int seriesFromPrevCharts = 0;

        for (Chart chartEl : this.chart.charts) {
            // fixed charts insert their series in reverse order
            int currIdx = 0;
            if (chartEl.isFixed()) {
                currIdx = chartEl.getChildList().size() - 1;
            }

            for (ChartSeries ser : chartEl.getChildList()) {
                ShapeBounds textBound = null;
                if (this.chart.groupFormat.showLabels) {
                    textBound = (ShapeBounds) CoreUtils.findMapValueOrNull(textBounds, ser);
                }

                LayoutOptions options = new LayoutOptions(
                        this.chart.groupFormat.getSettings(),
                        new DocProps(),
                        this.context.pathBuilder.getTextFormat().fontFamily,
                        this.context.pathBuilder.getTextFormat().fontSize,
                        this.context.pathBuilder.getTextColor(),
                        labelPadding
                );
                BarLabelLayout layout = BarLabelLayout.create(
                        ser.getLabel(), options, textBound, this.barSize, this.context, null);
                layout.layout(labelWidth, labelHeight, this.barSize * 0.45F, 0.0F, this.context);
                StackSeries info = new StackSeries(
                        this, ser, layout, seriesFromPrevCharts + currIdx, false);
                // Fixed charts insert each entry at the position where this chart's block starts,
                // so later series push earlier ones back. For example, with two series before it,
                // a fixed chart with A, B, C gives A index 4, B index 3 and C index 2. The list
                // ends as C, B, A at positions 2, 3, 4, matching their indices.
                if (chartEl.isFixed()) {
                    this.negativeBars.add(seriesFromPrevCharts, info);
                    --currIdx;
                } else {
                    MathUtil.addItem(this.negativeBars, info);
                    ++currIdx;
                }

                // Keeps the largest label end, read as the float in the low 32 bits of endPos,
                // plus one line height; drawSeries starts the first cell there.
                this.maxHeight = Math.max(this.maxHeight, Float.intBitsToFloat((int)layout.endPos) + this.context.pathBuilder.lineHeight);
            }

            // Advances by the chart's full series count, whichever order its entries were inserted
            // in.
            seriesFromPrevCharts += chartEl.getChildList().size();
        }

    }

    public final void drawSeries(float widthMultiplier, float baseHeight, int seriesIndex, Builder segments) {
        // Cells start to the right of the label column.
        float startX = this.maxHeight;
        int barIdx = 0;

        // barIdx counts only drawn cells, so it runs from 0 to seriesCount - 1 and is what marks
        // the leftmost and rightmost cell. The loop index would be off whenever a zero-type point
        // is skipped.
        for(int i = 0; i < this.getDataPoints().length; ++i) {
            if (this.getDataPoints()[i].type != 0) {
                Bounds barBounds = new Bounds(startX, 0.0F, widthMultiplier, FloatMath.scaleDivAdd(this.barSize, 4.0F, 2.0F, baseHeight));
                this.drawBarBorders(barBounds, seriesIndex, barIdx, this.seriesCount, segments);
                startX += widthMultiplier;
                ++barIdx;
            }
        }

    }

    public final void drawLine(long start, long end, Builder segments) {
        PathNode path = PathNode.fromPoints(start, end);
        DocProps props = this.chart.groupFormat.getProps();
        PathBuilder holder = this.context.pathBuilder;
        // The line style lives on the shared path builder; it is created on first use and reused
        // by every later line.
        if (holder.lineStyle == null) {
            holder.lineStyle = new VertexStyle(holder.owner);
        }

        path.strokeStyle = ReportUtils.resolveCellValueNoSlot(props, holder.lineStyle, 0);
        segments.append(path);
    }

    /**
     * Adjacent cells share edges, so each edge is emitted once: a cell draws its start and top
     * edges, and only the last cell of a row or the last series row adds the end or bottom edge.
     */
    public final void drawBarBorders(Bounds barBounds, int seriesIndex, int pointIndex, int pointCount, Builder segments) {
        boolean isLeftmostPoint = pointIndex == 0;
        boolean isRightmostPoint = pointIndex == pointCount - 1;
        boolean isFirstSeries = seriesIndex == 0;
        boolean isLastSeries = seriesIndex == this.negativeBars.size() - 1;
        // Start edge: the outline on the leftmost cell, a vertical divider on any other. With
        // three cells and both outline and dividers on, cell 0 gets an outline start, cells 1 and
        // 2 get divider starts, and cell 2 also gets an outline end, four vertical lines in all.
        boolean hasStartLine = this.chart.groupFormat.showOutline && isLeftmostPoint || this.chart.groupFormat.showVerticalDividers && !isLeftmostPoint;
        boolean hasEndLine = this.chart.groupFormat.showOutline && isRightmostPoint;
        // Same rule vertically: the first series row takes the top outline, later rows a
        // horizontal divider, and only the last row a bottom outline.
        boolean hasTopLine = this.chart.groupFormat.showOutline && isFirstSeries || this.chart.groupFormat.showHorizontalDividers && !isFirstSeries;
        boolean hasBottomLine = this.chart.groupFormat.showOutline && isLastSeries;
        if (hasStartLine) {
            this.drawLine(MathUtil.toPoint(barBounds.left, barBounds.getBottom()),
                          MathUtil.toPoint(barBounds.left, barBounds.top), segments);
        }

        if (hasEndLine) {
            this.drawLine(MathUtil.toPoint(barBounds.getRight(), barBounds.getBottom()),
                          MathUtil.toPoint(barBounds.getRight(), barBounds.top), segments);
        }

        if (hasTopLine) {
            this.drawLine(MathUtil.toPoint(barBounds.left, barBounds.top),
                          MathUtil.toPoint(barBounds.getRight(), barBounds.top), segments);
        }

        if (hasBottomLine) {
            this.drawLine(MathUtil.toPoint(barBounds.left, barBounds.getBottom()),
                          MathUtil.toPoint(barBounds.getRight(), barBounds.getBottom()), segments);
        }

    }

    public final float computeScale(float totalSpacing, float totalSize) {
        // When bars are not stacked, the spacing is raised to at least maxHeight minus the context
        // scale, leaving room for the label column.
        float usedSpacing = !this.stacked ? Math.max(totalSpacing, this.maxHeight - this.context.scale) : totalSpacing;
        // Width left per counted point. For example, width 400, spacing 20, size 60 and four
        // points give 80; unstacked with maxHeight 50 and scale 10, the spacing becomes 40 and the
        // result 75.
        return (this.bounds.width - (usedSpacing + totalSize)) / (float)this.seriesCount;
    }

    /**
     * Reads the axis range afresh on each call; drawSeries calls it twice per loop step.
     */
    public final Measure[] getDataPoints() {
        return this.series.getRange().getValues();
    }
}

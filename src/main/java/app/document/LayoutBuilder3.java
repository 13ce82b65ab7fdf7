/*
 * Lays out and draws a plot area. It fills the category and value scales of each chart for which
 * isSimpleCategory holds, narrows one shared plot rectangle to leave room for axis labels and
 * titles, and builds a plane layout per axis pair. It then draws the background, the charts, the
 * data-label leader lines and the render states into the render pass. The constructor derives
 * availableBounds from the given bounds and the plot area's insets. buildLayout does the work in
 * one pass: it pushes a group onto the render pass state stack and pops it before returning.
 * Planes are cached in nodeLayouts by nodeKey, and the four inset fields collect the largest
 * margins the planes report for computeBounds.
 */
package app.document;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PaintFactory;
import app.render.PathNode;

public final class LayoutBuilder3 {
    public PlotModel container;
    public PlotBuilder context;
    public DrawingState renderPass;
    public Bounds initialBounds;
    public Bounds availableBounds;
    /**
     * Planes keyed by nodeKey. The inline pass clears this map when it finds a fitted rectangle,
     * so later lookups rebuild planes against the new availableBounds.
     */
    public HashMap<Long, FontMetrics> nodeLayouts = new HashMap<>();
    /**
     * The four insets start at zero and only grow, each to the largest value any visible chart's
     * plane reports. computeBounds subtracts them.
     */
    public float bottomInset;
    public float topInset;
    public float rightInset;
    public float leftInset;

    /**
     * availableBounds is the given bounds less the plot area's insets. initialBounds keeps the
     * original height, which inline layout uses.
     */
    public LayoutBuilder3(PlotModel plotModel, DrawingState renderPass, Bounds bounds) {
        this.container = plotModel;
        this.context = plotModel.plotArea;
        this.initialBounds = bounds;
        this.availableBounds = ReportUtils.computeInsetBounds(bounds, this.context.insets, renderPass);
        this.renderPass = renderPass;
    }

    /**
     * Returns a group that holds everything drawn for the plot area, translated to the top-left
     * corner of availableBounds.
     */
    public final Builder buildLayout() {
        Builder builder = new Builder();
        DrawingState renderPass = this.renderPass;
        Builder state = renderPass.currentState();
        // The group is added to the enclosing state and then pushed, so every later currentState()
        // call draws into it until the final popState.
        state.add(builder);
        renderPass.stateStack.push(builder);

        Bounds section = this.availableBounds;
        // Inline layout without a frame keeps the inset x, y and width but restores the unreduced
        // height of the incoming bounds. Otherwise a depth offset, when present, is taken off the
        // height through a negative vertical grow.
        if (this.context.isInlineLayout() && this.container.frame == null) {
            section = new Bounds(section.x, section.y, section.width, this.initialBounds.height);
        } else if (this.context.hasDepthOffset()) {
            section = Bounds.grow(section, 0.0f, -SeriesPlane.depthOffset(section.width, section.height));
        }

        // Every axis is pointed at the merger's drawing state before any scale receives data.
        ColumnMerger merger = new ColumnMerger(section, this.renderPass);
        Iterator it = (merger.getLayout().axes.values()).iterator();
        while (it.hasNext()) {
            ((Axis) it.next()).drawingState = merger.section;
        }

        // Computed for the first category chart and reused by the value axes of later ones for as
        // long as it is non-empty.
        Bounds axisBounds = Bounds.EMPTY;
        // The point count of the first chart that reports points. It is the fallback when a series
        // has no categories on a fixed scale, or when the category axis is deleted.
        int firstPointCount = 0;
        // Set once any chart has a hidden, not-deleted category axis on a category scale. Later it
        // decides whether value-axis label widths are cut from the plot rectangle.
        boolean hasCategoryScale = false;
        for (Chart chart : merger.getLayout().charts) {
            if (chart.isSimpleCategory()) {
                AxisChart axisChart = (AxisChart) chart;
                Axis categoryAxis = axisChart.getCategoryAxis();
                Axis valueAxis = axisChart.getValueAxis();
                categoryAxis.setChart(chart);
                valueAxis.setChart(chart);
                if (axisBounds.isEmpty()) {
                    axisBounds = merger.getLayout().computeAxisBounds(chart, merger.context, merger.section, valueAxis.isVisible());
                }
                valueAxis.bounds = axisBounds;
                int pointCount = 0;
                // A chart's point count is the largest over its series. For a literal category and
                // value pair with valid ranges, the ranges give the count instead: last indexes 4
                // and 6 give min(4, 6) + 1 = 5.
                for (ChartSeries chartSeries : chart.getChildList()) {
                    int s = chartSeries.getPointCount();
                    if (chartSeries.getCategories().isLiteral() && !chartSeries.getCategories().isEmpty() && chartSeries.getCategories().getRange().isValid()
                            && !chartSeries.getValues().isEmpty() && chartSeries.getValues().getRange().isValid()) {
                        s = Math.min(chartSeries.getCategories().getRange().lastIndex, chartSeries.getValues().getRange().lastIndex) + 1;
                    }
                    pointCount = Math.max(pointCount, s);
                }
                if (firstPointCount == 0) {
                    firstPointCount = pointCount;
                }
                if (!hasCategoryScale && !categoryAxis.isVisible() && !categoryAxis.isDeleted() && categoryAxis.isCategoryScale()) {
                    hasCategoryScale = true;
                }
                for (ChartSeries chartSeries2 : chart.getChildList()) {
                    if (chartSeries2.isShown()) {
                        int count;
                        // A series without categories on a fixed category scale reuses
                        // firstPointCount and adds no category labels.
                        if (chartSeries2.getCategories().isEmpty() && categoryAxis.getScale().isFixed()) {
                            count = firstPointCount;
                        } else {
                            ColumnMerger.propagateMarks(chartSeries2.getLabels(), categoryAxis);
                            ColumnMerger.propagateMarks(chartSeries2.getCategories(), categoryAxis);
                            // With a deleted category axis, the count falls back to
                            // firstPointCount, or to one more than the value item count while no
                            // chart has reported points yet.
                            if (categoryAxis.isDeleted()) {
                                count = firstPointCount != 0 ? firstPointCount : chartSeries2.getValues().getData().getCount() + 1;
                            } else {
                                count = pointCount;
                            }
                            // A non-fixed category scale fed by a one-dimensional reference gets a
                            // ScaleOverride. Its major and minor units are written back as whole
                            // numbers of at least one: 0.4 becomes 1, and 2.7 becomes 2.
                            if (categoryAxis.isCategoryScale() && !categoryAxis.getScale().isFixed() && !chartSeries2.getCategories().isEmpty()
                                    && !chartSeries2.getCategories().isLiteral() && chartSeries2.getCategories().getDimensionCount() == 1) {
                                categoryAxis.scaleOverride = new ScaleOverride(categoryAxis);
                                int majorUnit = Math.max(1, (int) categoryAxis.getMajorUnit().value);
                                MathUtil.requireNonNegative(majorUnit, "value");
                                categoryAxis.properties.set(25, majorUnit);
                                categoryAxis.properties.set(26, Boolean.FALSE);
                                int minorUnit = Math.max(1, (int) categoryAxis.getMinorUnit().value);
                                MathUtil.requireNonNegative(minorUnit, "value");
                                categoryAxis.properties.set(28, minorUnit);
                            }
                            // On a fixed category scale, labels are added only from the series
                            // with order 0 or a leading series. A non-fixed scale takes labels
                            // from every shown series.
                            if (!categoryAxis.getScale().isFixed() || chartSeries2.order == 0 || chartSeries2.isLeading()) {
                                categoryAxis.getScale().addData(chartSeries2.getLabels(), chartSeries2.categoryFormat, count);
                            }
                        }
                        // When the plot area shows more than one chart, or the series is detached,
                        // the value scale uses the series' own point count instead of the shared
                        // count.
                        if (chart.plotArea.getVisibleCharts().size() != 1 || chartSeries2.detached) {
                            count = chartSeries2.getPointCount();
                        }
                        valueAxis.getScale().addData(chartSeries2.getValues(), chartSeries2.valueFormat, count);
                        // With display units enabled, every value point that is a non-null,
                        // non-NaN DataPoint2 gets the display-unit format code. Items of any other
                        // type are treated as null and left alone.
                        if (valueAxis.getDisplayUnits().isEnabled()) {
                            for (int pointIndex = 0; pointIndex < chartSeries2.getPointCount(); pointIndex++) {
                                Class<DataPoint2> cls = DataPoint2.class;
                                Measure measure = chartSeries2.getValues().getData().getItemOrNull(pointIndex);
                                if (!cls.isInstance(measure)) {
                                    measure = null;
                                }
                                DataPoint2 point = (DataPoint2) measure;
                                if (!Measure.isNullOrNaN(point)) {
                                    point.formatCode = valueAxis.getDisplayUnits().getFormat();
                                }
                            }
                        }
                        // A fittable trendline widens both scales. Its source data goes to the
                        // category scale, and its fitted curve, computed on first use, goes to the
                        // value scale.
                        for (Trendline lineLayout : chartSeries2.trendlines) {
                            if (lineLayout.isFittable()) {
                                categoryAxis.getScale().addData(lineLayout.getDataChart(), null, lineLayout.getDataChart().getData().getCount());
                                AxisScale scale = valueAxis.getScale();
                                if (lineLayout.fitted == null) {
                                    lineLayout.computeTrendline();
                                }
                                SeriesData fittedData = lineLayout.fitted;
                                if (fittedData == null) {
                                    lineLayout.computeTrendline();
                                }
                                scale.addData(fittedData, null, lineLayout.fitted.getData().getCount());
                            }
                        }
                    }
                }
                // For this chart kind, both scales are reversed after all their data has been
                // added.
                if (chart.isKindFifteen()) {
                    categoryAxis.getScale().reverse();
                    valueAxis.getScale().reverse();
                }
                // categoryLike and kindThirteen accumulate by OR across the charts that share this
                // value axis. visibleKind and fixedKind are overwritten by the last such chart.
                valueAxis.visibleKind = chart.isVisibleKind();
                valueAxis.fixedKind = chart.isFixed() && !chart.isVisibleKind();
                valueAxis.categoryLike = valueAxis.categoryLike | chart.isCategoryLike();
                valueAxis.kindThirteen = valueAxis.kindThirteen | chart.isKindThirteen();
            }
        }
        // mergeSections(true) runs once every scale holds its data. mergeSections(false) runs
        // after the shared axis bounds are set below.
        merger.mergeSections(true);
        for (Chart chart3 : merger.getLayout().charts) {
            if (chart3.isSimpleCategory()) {
                Chart reference = ReferenceRecord.class.isInstance(chart3) ? chart3 : null;
                AxisChart axisChart3 = (AxisChart) chart3;
                for (ChartSeries chartSeries3 : chart3.getChildList()) {
                    // Tab stops are merged for detached series, or for every series of a
                    // ReferenceRecord chart whose raw setting is true. Each axis gets one pass
                    // with true and then one with false.
                    if (reference != null && (Boolean) reference.getSettings().getRawProperty(25) || chartSeries3.detached) {
                        ColumnMerger.mergeTabStops(axisChart3.getCategoryAxis(), chartSeries3.getCategories(), true);
                        ColumnMerger.mergeTabStops(axisChart3.getValueAxis(), chartSeries3.getValues(), true);
                        ColumnMerger.mergeTabStops(axisChart3.getCategoryAxis(), chartSeries3.getCategories(), false);
                        ColumnMerger.mergeTabStops(axisChart3.getValueAxis(), chartSeries3.getValues(), false);
                    }
                }
            }
        }
        // The shared plot rectangle. It starts from axisBounds when the first axis is reached, is
        // then narrowed for value-axis labels, and is finally given to every axis.
        Bounds bounds = Bounds.EMPTY;

        GraphicsUtils.toEmuInt(11);

        Iterator it4 = (merger.getLayout().axes.values()).iterator();
        while (it4.hasNext()) {
            Axis axis = (Axis) it4.next();
            if (bounds.isEmpty()) {
                // With no frame, no category scale and no category-like chart, a margin of
                // toEmuInt(11) is kept on both sides. Example with margin 10, x 4, width 100 and a
                // right gap of 3 to the page edge: x becomes 10, width becomes 100 − 6 = 94, then
                // 94 − (10 − 3) = 87. A right gap of at least the margin counts as 0, which gives
                // 84.
                if (!merger.hasFrame() && !hasCategoryScale && !axis.chart.isCategoryLike()) {
                    float x = axisBounds.x;
                    float width = axisBounds.width;
                    float margin = GraphicsUtils.toEmuInt(11);
                    float shrunkWidth;
                    float shiftedX;
                    if (x < margin) {
                        shrunkWidth = width - (margin - axisBounds.x);
                        shiftedX = margin;
                    } else {
                        shiftedX = axisBounds.x + margin;
                        shrunkWidth = width - margin;
                    }
                    // pageSize packs a float in its low 32 bits, and the right gap is measured to
                    // that value.
                    float rightGap = Float.intBitsToFloat((int) merger.section.pageSize) - axisBounds.getRight();
                    if (!(rightGap < margin)) {
                        rightGap = 0.0F;
                    }
                    float finalWidth = shrunkWidth - (margin - rightGap);
                    bounds = new Bounds(shiftedX, axisBounds.y, finalWidth, axisBounds.height);
                } else {
                    bounds = axisBounds;
                }
            }
            // When a category scale is present and the chart's value axis is visible, the measured
            // label width plus the title gap is cut from the rectangle. On side 1 the cut also
            // moves x right; on other sides only the width shrinks.
            if (axis.isVisible() && !axis.isDeleted() && hasCategoryScale) {
                Chart chart4 = axis.chart;
                DrawingState drawState = merger.section;
                AxisChart axisChart4 = (AxisChart) chart4;
                if (!merger.hasFrame() && !chart4.isKindFive() && !chart4.isCategoryLike() && !axisChart4.getValueAxis().isDeleted() && axisChart4.getValueAxis().isVisible()) {
                    TextFitter textFitter = new TextFitter(drawState, merger.hasFrame(), axisChart4.getCategoryAxis(),
                            axisChart4.getValueAxis().getScale().getLabelFormat(), chart4, axisBounds);
                    float labelWidth = Float.intBitsToFloat((int) textFitter.measureBlock(drawState.getHalfWidth(), false, axisChart4.getValueAxis(), axisBounds.width));
                    float inset = axisChart4.getValueAxis().getTitleGap() + labelWidth;
                    float x = axisChart4.getValueAxis().getSide() == 1 ? bounds.x + inset : bounds.x;
                    float width = bounds.width - inset;
                    bounds = new Bounds(x, bounds.y, width, bounds.height);
                }
            }
        }
        // Every axis gets the same final rectangle before the second merge pass.
        Iterator it5 = (merger.getLayout().axes.values()).iterator();
        while (it5.hasNext()) {
            ((Axis) it5.next()).bounds = bounds;
        }
        merger.mergeSections(false);
        // In inline layout, each plain two-dimensional chart gets a trial plane to test whether
        // its labels and titles fit inside the drawing width. A non-empty result replaces
        // availableBounds and clears the cache. An empty result keeps the trial plane as that
        // chart's layout.
        if (this.context.isInlineLayout()) {
            for (Chart chart5 : this.context.charts) {
                if (!chart5.isCategoryLike() && !chart5.isKindGroup() && !chart5.isKindFive() && !chart5.isKindThirteen() && !chart5.isKindFourteen()) {
                    Cartesian2DPlane plane = new Cartesian2DPlane(this.container, chart5, this.renderPass, this.availableBounds, this.context.isInlineLayout());
                    plane.prepare();
                    plane.layoutAxes();
                    Bounds bounds2;
                    // Only automatic layout is adjusted. A manual layout leaves bounds2 empty.
                    if (plane.plotModel.plotArea.manualLayout == null) {
                        double rotation = plane.categoryAxis.getTextStyle().getBody().getRotation().getDegrees();
                        // Both break positions are packed longs whose low 32 bits hold a float.
                        // The near one sizes the left label overhang and the far one the right
                        // overhang.
                        long computeBreakPosition = plane.labelFitter.computeBreakPosition(true, plane.anchorPosition);
                        long computeBreakPosition2 = plane.labelFitter.computeBreakPosition(false, plane.anchorPosition);
                        TextFitter labelFitter = plane.labelFitter;
                        int nearBits = (int) computeBreakPosition;
                        float scaleByAngle = labelFitter.scaleByAngle(Float.intBitsToFloat(nearBits));
                        float intBitsToFloat2 = Float.intBitsToFloat(nearBits);
                        boolean nearVisible = plane.valueAxis.isVisible() && plane.valueAxis.hasTitle() && plane.valueAxis.getSide() == 1;
                        // f is the room the value axis needs on the left: a fixed 17145, plus the
                        // cached far position and title gap when the axis is titled and on side 1.
                        // A deleted axis needs none.
                        float f = !plane.valueAxis.isDeleted()
                                ? (nearVisible ? Float.intBitsToFloat((int) plane.getCachedFarPosition()) + plane.valueAxis.getTitleGap() : 0.0F) + 17145.0F : 0.0F;
                        boolean rotated = plane.categoryAxis.hasRotatedLabels();
                        float factor = 1.0F;
                        float labelLeft;
                        // A non-negative rotation halves the near overhang, and rotated labels
                        // also subtract half the near step. Example: a near size of 40, rotation
                        // 30 and a step of 20 give max(0, 40 × 0.5 − 10) = 10.
                        if (rotated) {
                            if (!(rotation < 0.0)) {
                                factor = 0.5F;
                            }
                            labelLeft = Math.max(0.0F, intBitsToFloat2 * factor - plane.getNearStepSize() / 2.0F);
                        } else {
                            if (!(rotation < 0.0)) {
                                factor = 0.5F;
                            }
                            labelLeft = intBitsToFloat2 * factor;
                        }
                        // The left limit that the plot must not cross.
                        float max = Math.max(f, labelLeft);
                        // With more than one chart and the value axis on side 2, the plot keeps
                        // its x, and the no-labels shortcut below does not zero the right margin.
                        boolean farSide = plane.plotModel.plotArea.charts.size() > 1 && plane.valueAxis.getSide() == 2;
                        float rightMargin;
                        if (!farSide && (plane.categoryAxis.isDeleted() || plane.categoryAxis.hasNoLabels())) {
                            rightMargin = 0.0F;
                        } else {
                            float farSize = Float.intBitsToFloat((int) computeBreakPosition2);
                            if (plane.categoryAxis.hasRotatedLabels()) {
                                // Labels rotated to ±90 degrees need no right margin. Other angles
                                // branch on whether the category count equals the length of the
                                // category array.
                                if (!MathUtils.nearlyEqual(Math.abs(rotation), 90.0)) {
                                    if (plane.categoryAxis.getScale().getCategoryCount() == plane.categoryAxis.getScale().getCategories().length) {
                                        float offset;
                                        float base;
                                        // Steep wrapped labels: the margin shrinks as the
                                        // available width per category spacing grows past the far
                                        // size. It is scaled by a fixed negative factor, added to
                                        // a base, and floored at zero.
                                        if (MathUtils.isSteepAngle(rotation) && plane.labelFitter.isWrapped()) {
                                            float start = Math.max(plane.plotBounds.x, max);
                                            // The width is capped so that it does not run past the
                                            // drawing width measured from start.
                                            offset = ((plane.plotBounds.width + start > Float.intBitsToFloat((int) plane.drawingState.strokeWidth)
                                                    ? Float.intBitsToFloat((int) plane.drawingState.strokeWidth) - start : plane.plotBounds.width)
                                                    / plane.categoryAxis.getScale().getSpacing() - farSize) * -0.4818F;
                                            base = 54700.0F;
                                            rightMargin = Math.max(0.0F, offset + base);
                                        } else if (!(rotation < 0.0)) {
                                            rightMargin = 0.0F;
                                        } else {
                                            // Negative rotation: the margin grows with the text
                                            // style height times the cosine of the angle (degrees
                                            // converted to radians) and shrinks by half a category
                                            // step.
                                            float step = Float.intBitsToFloat((int) plane.drawingState.strokeWidth) / plane.categoryAxis.getScale().getCategoryCount();
                                            float cos = (float) Math.cos(MathUtils.normalizeDegrees(rotation) * 0.017453292519943295);
                                            offset = ReportUtils.getStyleHeight(plane.categoryAxis.getTextStyle(), plane.drawingState) * cos * 1.5F - step * 0.5F;
                                            base = 50800.0F;
                                            rightMargin = Math.max(0.0F, offset + base);
                                        }
                                    } else {
                                        rightMargin = Cartesian2DPlane.scaleByAngle(farSize, rotation);
                                    }
                                } else {
                                    rightMargin = 0.0F;
                                }
                            } else {
                                rightMargin = Cartesian2DPlane.scaleByAngle(farSize, rotation);
                            }
                            // A titled value axis on side 2 needs at least its far position plus
                            // the fixed spacing and its title gap.
                            if (!plane.valueAxis.isDeleted() && plane.valueAxis.getSide() == 2 && plane.valueAxis.hasTitle()) {
                                float farTitle = Float.intBitsToFloat((int) plane.getCachedFarPosition()) + 17145.0F;
                                rightMargin = Math.max(rightMargin, plane.valueAxis.getTitleGap() + farTitle);
                            }
                        }
                        Bounds plotBounds = plane.plotBounds;
                        // The plot is reshaped only when it already crosses the left limit, or
                        // when its right edge plus rightMargin reaches the drawing width.
                        // Otherwise it fits and bounds2 stays empty.
                        if (!(max < plotBounds.x) || !(plotBounds.getRight() + rightMargin < Float.intBitsToFloat((int) plane.drawingState.strokeWidth))) {
                            float x;
                            if (farSide) {
                                x = plane.plotBounds.x;
                            } else {
                                // Outside farSide, x moves left only as far as needed to keep
                                // rightMargin free, and never moves right of its current position.
                                float limit = Float.intBitsToFloat((int) plane.drawingState.strokeWidth) - rightMargin;
                                Bounds current = plane.plotBounds;
                                x = Math.min(limit - current.width, current.x);
                            }
                            // The new left edge is the largest of that x, the angle-scaled near
                            // overhang and the left limit. Width is cut only on overflow. Example:
                            // drawing width 500, rightMargin 30, left edge 60 and width 450 give
                            // 540 > 500, so width = 500 − 30 − 60 = 410.
                            float max2 = Math.max(Math.max(x, scaleByAngle), max);
                            float width = plane.plotBounds.width + max2 + rightMargin > Float.intBitsToFloat((int) plane.drawingState.strokeWidth)
                                    ? Float.intBitsToFloat((int) plane.drawingState.strokeWidth) - rightMargin - max2 : plane.plotBounds.width;
                            Bounds current = plane.plotBounds;
                            bounds2 = new Bounds(max2, current.y, width, current.height);
                        } else {
                            bounds2 = Bounds.EMPTY;
                        }
                    } else {
                        bounds2 = Bounds.EMPTY;
                    }
                    if (!bounds2.isEmpty()) {
                        this.nodeLayouts.clear();
                        this.availableBounds = bounds2;
                    } else {
                        this.nodeLayouts.put(Long.valueOf(nodeKey(chart5)), plane);
                    }
                }
            }
        }
        // Each inset takes the largest value over the visible charts' planes. getNodeLayout
        // creates and caches any plane not made above.
        for (Chart node : this.context.getVisibleCharts()) {
            FontMetrics nodeLayout = getNodeLayout(node);
            this.leftInset = Math.max(this.leftInset, nodeLayout.getUnderline());
            this.rightInset = Math.max(this.rightInset, nodeLayout.getScale());
            this.topInset = Math.max(this.topInset, nodeLayout.getSpacing());
            this.bottomInset = Math.max(this.bottomInset, nodeLayout.getHeight());
        }
        // Every cached plane then receives the same insets, so their plot rectangles line up.
        for (Map.Entry<Long, FontMetrics> entry : this.nodeLayouts.entrySet()) {
            entry.getValue().setBounds(this.leftInset, this.rightInset, this.topInset, this.bottomInset);
        }
        BaseShape baseShape;
        // The background style is the single-shape style for a lone group chart, the framed style
        // for a framed model, and the plain style otherwise. Each is created once and kept on the
        // path builder.
        if (this.context.charts.size() == 1 && this.context.getPrimaryChart().isKindGroup()) {
            PathBuilder shapes = this.renderPass.pathBuilder;
            if (shapes.singleShape == null) {
                shapes.singleShape = new SingleChartShape(shapes.owner);
            }
            baseShape = shapes.singleShape;
        } else if (this.container.frame != null) {
            PathBuilder shapes = this.renderPass.pathBuilder;
            if (shapes.framedShape == null) {
                shapes.framedShape = new FramedShape(shapes.owner);
            }
            baseShape = shapes.framedShape;
        } else {
            PathBuilder shapes = this.renderPass.pathBuilder;
            if (shapes.plainShape == null) {
                shapes.plainShape = new PlainShape(shapes.owner);
            }
            baseShape = shapes.plainShape;
        }
        // The background rectangle is filled with the plot area's shape properties and added
        // before any chart is drawn, so it lies beneath the charts.
        PathNode pathNode = PathNode.fromRect(computeBounds());
        ReportUtils.fillRunState(pathNode, this.context.getShapeProperties(), null, baseShape, 1);
        this.renderPass.currentState().add(pathNode);
        // Each chart's plane is flushed and marked dirty before drawing. The first plane reached
        // while clipBox is empty sets clipBox, and later charts keep it.
        if (this.context.getVisibleCharts().size() > 0) {
            for (Chart node2 : this.context.charts) {
                FontMetrics nodeLayout2 = getNodeLayout(node2);
                nodeLayout2.flush();
                nodeLayout2.markDirty();
                if (this.renderPass.clipBox.isEmpty()) {
                    DrawingState drawingState = this.renderPass;
                    Bounds clipBounds = nodeLayout2.getClipBounds();
                    if (drawingState.clipBox.isEmpty()) {
                        drawingState.clipBox = clipBounds;
                    }
                }
                // A non-leaf chart is drawn into state 15, pushed only for the draw, with a fresh
                // ItemBinding built from the plane's font key.
                if (!node2.isLeafLike()) {
                    DrawingState drawingState2 = this.renderPass;
                    ChartDrawer drawer = node2.nodeInfo;
                    drawer.axis = new ItemBinding(drawingState2, drawer.chart, nodeLayout2.getFontKey());
                    DrawingState drawingState3 = this.renderPass;
                    Builder state3 = drawingState3.getStateAt(15);
                    drawingState3.stateStack.push(state3);
                    drawer.render(nodeLayout2, drawingState3);
                    drawingState3.popState();
                    ChartDrawer rendered = node2.nodeInfo;
                    // A label keeps a leader line only if it is enabled, shows some content (the
                    // legend key counts only at position 15), and either shows leader lines or has
                    // been moved and is visible.
                    for (DataLabelLayout layout : rendered.items) {
                        if (!(Boolean) layout.label.properties.get(13)
                                || !layout.label.showsValue() && !layout.label.showsCategoryName() && !layout.label.showsSeriesName()
                                && !layout.label.showsPercent() && !layout.label.showsBubbleSize()
                                && (layout.position != 15 || !layout.label.showsLegendKey())
                                || !layout.label.showsLeaderLines() && (!layout.isMoved() || !layout.visible)) {
                            continue;
                        }
                        float margin = layout.context.view.bounds.x;
                        Bounds anchor = layout.anchorBounds;
                        float top = anchor.y;
                        float bottom = anchor.getBottom();
                        Bounds anchor2 = layout.anchorBounds;
                        float left = anchor2.x;
                        float right = anchor2.getRight();
                        if (!layout.context.options.isEdgeAnchored()) {
                            // collapse the anchor to its center point
                            Bounds center = layout.anchorBounds;
                            top += center.height / 2.0F;
                            left += center.width / 2.0F;
                            bottom = top;
                            right = left;
                        }
                        // The overlap test grows the label by the view's x on every side. A label
                        // overlapping its anchor gets no line unless it has been moved.
                        boolean overlaps = layout.bounds.getBottom() + margin > top && layout.bounds.y - margin < bottom
                                && layout.bounds.getRight() + margin > left && layout.bounds.x - margin < right;
                        if (overlaps && !layout.isMoved()) {
                            continue;
                        }
                        layout.clampToBounds();
                        int position = layout.position;
                        // Positions other than 7, 8, 9 and 12 get a line that starts at
                        // labelPoint. Those four positions start the line on an arc of the anchor
                        // that ends at the label's angle.
                        if (position != 7 && position != 8 && position != 9 && position != 12) {
                            XmlUtil.addRangeStops(layout, XmlUtil.computeLabelPoints(layout.labelPoint, layout));
                            continue;
                        }
                        boolean atPosition9 = layout.position == 9;
                        // For position 9, the arc rectangle is the anchor shrunk by half the
                        // distance from the anchor point to the reference point.
                        float distanceBetweenPoints = GraphicsUtils.distanceBetweenPoints(layout.anchorPoint, layout.refPoint) / 2.0F;
                        Bounds arcBounds;
                        if (atPosition9) {
                            arcBounds = Bounds.grow(layout.anchorBounds, -distanceBetweenPoints, -distanceBetweenPoints);
                        } else {
                            arcBounds = layout.anchorBounds;
                        }
                        ArcSegment arcSegment = new ArcSegment(arcBounds, 0.0, layout.getAngle());
                        long arcStart = arcSegment.getStartPoint();
                        long[] computeLabelPoints = XmlUtil.computeLabelPoints(arcStart, layout);
                        if (atPosition9) {
                            float distanceBetweenPoints2 = GraphicsUtils.distanceBetweenPoints(arcSegment.getEndPoint(), layout.anchorPoint);
                            long[] cornerPoints = GraphicsUtils.getCornerPoints(layout.bounds);
                            long centerPoint = GraphicsUtils.getCenterPoint(layout.anchorBounds);
                            Bounds anchor3 = layout.anchorBounds;
                            float halfWidth = anchor3.width / 2.0F;
                            float halfHeight = anchor3.height / 2.0F;
                            // Position 9 drops the line if any of the label's four corners falls
                            // inside that arc region.
                            if (ArcGeometry.containsArc(cornerPoints[0], centerPoint, layout.startAngle, layout.sweepAngle, halfWidth, halfHeight, distanceBetweenPoints2)
                                    || ArcGeometry.containsArc(cornerPoints[1], centerPoint, layout.startAngle, layout.sweepAngle, halfWidth, halfHeight, distanceBetweenPoints2)
                                    || ArcGeometry.containsArc(cornerPoints[2], centerPoint, layout.startAngle, layout.sweepAngle, halfWidth, halfHeight, distanceBetweenPoints2)
                                    || ArcGeometry.containsArc(cornerPoints[3], centerPoint, layout.startAngle, layout.sweepAngle, halfWidth, halfHeight, distanceBetweenPoints2)) {
                                continue;
                            }
                        } else {
                            long j = computeLabelPoints[1];
                            // Compares the direction from the arc start to the arc end with the
                            // direction from the first label point back to the arc start.
                            double dy = MathUtil.unpackY(arcSegment.getEndPoint()) - MathUtil.unpackY(arcStart);
                            float endX = Float.intBitsToFloat((int) arcSegment.getEndPoint());
                            int startBits = (int) arcStart;
                            // skip labels whose leader line bends by more than 90 degrees
                            if (Math.abs(Math.atan2(dy, endX - Float.intBitsToFloat(startBits))
                                    - Math.atan2(MathUtil.unpackY(arcStart) - MathUtil.unpackY(j),
                                    Float.intBitsToFloat(startBits) - Float.intBitsToFloat((int) j))) * 57.29577951308232
                                    > 90.0) {
                                continue;
                            }
                        }
                        XmlUtil.addRangeStops(layout, computeLabelPoints);
                    }
                    // Every label, with or without a leader line, is clamped, and its node is
                    // added to layer 21 of its source when both exist.
                    for (DataLabelLayout layout2 : rendered.items) {
                        layout2.clampToBounds();
                        Builder layer = layout2.context.source.getStateAt(21);
                        Builder labelNode = layout2.node;
                        if (labelNode != null && layer != null) {
                            layer.add(labelNode);
                        }
                    }
                }
                // Runs for every chart, including leaf-like ones that were not drawn.
                nodeLayout2.finish();
            }
        }
        // A second group collects the non-empty render states in index order. The listed indexes
        // are clipped to clipBox when one has been set.
        Builder builder2 = new Builder();
        DrawingState drawingState4 = this.renderPass;
        Builder state4 = drawingState4.currentState();
        state4.add(builder2);
        drawingState4.stateStack.push(builder2);
        for (int stateIndex = 0; stateIndex < this.renderPass.states.length; stateIndex++) {
            Builder builder3 = this.renderPass.states[stateIndex];
            if (builder3 != null && builder3.getChildCount() > 0) {
                boolean needsClip = stateIndex == 1 || stateIndex == 2 || stateIndex == 14 || stateIndex == 24 || stateIndex == 4 || stateIndex == 5 || stateIndex == 6 || stateIndex == 7 || stateIndex == 8 || stateIndex == 17 || stateIndex == 18 || stateIndex == 19;
                if (needsClip && !this.renderPass.clipBox.isEmpty()) {
                    builder3.clip = PaintFactory.createClip(this.renderPass.clipBox);
                }
                this.renderPass.currentState().add(builder3);
            }
        }
        // Pops the state group first. The outer group then receives a translation to the corner of
        // availableBounds before it is popped, so its content is drawn relative to that corner.
        this.renderPass.popState();
        Matrix2 transform = new Matrix2();
        builder.transform = transform;
        Bounds bounds3 = this.availableBounds;
        transform.translate(bounds3.x, bounds3.y);
        this.renderPass.popState();
        return builder;
    }

    /**
     * With a frame, the rectangle covers availableBounds from the origin. Otherwise the insets are
     * removed, and width and height are floored at zero: a width of 100 with insets of 30 and 80
     * gives 0.
     */
    public final Bounds computeBounds() {
        if (this.container.frame != null) {
            return new Bounds(0.0f, 0.0f, this.availableBounds.width, this.availableBounds.height);
        }
        return new Bounds(this.leftInset, this.topInset, Math.max(this.availableBounds.width - (this.rightInset + this.leftInset), 0.0f),
                Math.max(this.availableBounds.height - (this.topInset + this.bottomInset), 0.0f));
    }

    /**
     * Packs the category axis id into the high 32 bits and adds the value axis id. Ids 2 and 5
     * give 2 × 2^32 + 5. Every chart that is not a simple category chart gets key 0.
     */
    public static long nodeKey(Chart chart) {
        if (!chart.isSimpleCategory()) {
            return 0;
        }
        AxisChart axisChart = (AxisChart) chart;
        return (((long) axisChart.getCategoryAxis().getId()) << 32) + ((long) axisChart.getValueAxis().getId());
    }

    /**
     * Returns the cached plane for the chart's key. Otherwise it builds one chosen by chart kind,
     * initializes it and caches it, so charts with the same key share a plane.
     */
    public final FontMetrics getNodeLayout(Chart chart) {
        long nodeKey = nodeKey(chart);
        FontMetrics nodeLayout = GraphicsUtils.findMapValueOrNull(this.nodeLayouts, nodeKey);
        if (nodeLayout != null) {
            return nodeLayout;
        }
        if (chart.isKindGroup()) {
            nodeLayout = new PlaneView(this.container, this.renderPass, this.availableBounds, this.context.isInlineLayout());
        } else if (chart.isKindFive()) {
            nodeLayout = new PolarPlane((AxisChart) chart, this.renderPass, this.availableBounds, this.context.isInlineLayout());
        } else if (chart.isKindThirteen() || chart.isKindFourteen()) {
            nodeLayout = new SeriesPlane(this.container, chart, this.renderPass, this.availableBounds, this.context.isInlineLayout());
        } else if (chart.isCategoryLike()) {
            nodeLayout = new PerspectiveView(this.container, chart, this.renderPass, this.availableBounds, this.context.isInlineLayout());
        } else {
            nodeLayout = new Cartesian2DPlane(this.container, chart, this.renderPass, this.availableBounds, this.context.isInlineLayout());
        }
        nodeLayout.initialize();
        this.nodeLayouts.put(Long.valueOf(nodeKey), nodeLayout);
        return nodeLayout;
    }
}

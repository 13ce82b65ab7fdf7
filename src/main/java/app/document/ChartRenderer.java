/*
 * Renders a chart shape into a graphic tree. It skips sizes under 0.05, saves the chart transform
 * on the canvas and may swap in the model's theme. It then prepares each chart group's series data
 * and gives every group a drawer chosen by kind. Next it adds a background shape and pushes a
 * clipped plot builder, then reserves space for the title, legend and axes, places labels and
 * renders child shapes inside the plot. The plot state is then popped, and the theme and canvas
 * are restored in reverse order of setup.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.FloatUtil;
import app.render.Geometry;
import app.render.IntSparseMap;
import app.render.KeyedList;
import app.render.MathUtil;
import app.render.PaintFactory;
import app.render.PathFigure;
import app.render.PathNode;
import app.render.Visitable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Renders one RenderContext whose content is expected to be a ChartModel.
 */
public final class ChartRenderer implements Measurable2 {
    public RenderContext chart;

    /**
     * Returns the content as a ChartModel, or null for any other content; render uses the result
     * without a null check, so the content must be a ChartModel before render is called.
     */
    public final ChartModel getContext() {
        return chart.content instanceof ChartModel ? (ChartModel) chart.content : null;
    }

    public ChartRenderer(RenderContext chartshape)
    {
        this.chart = chartshape;
    }

    /**
     * The returned builder is the drawing state's outer state once the plot builder has been
     * popped, or an empty Builder for a too-small request.
     */
    @Override
    public final Visitable render(RenderRequest request) {
        // region Initial Checks and Setup

        if (Float.intBitsToFloat((int) request.size) < 0.05 || MathUtil.unpackY(request.size) < 0.05) return new Builder();

        // Reached only after the size check: the request size is a packed long whose low 32 bits
        // hold the width float and whose other half is read by unpackY. The transform saved here
        // is undone by canvas.restore before returning.
        request.canvas.save(getContext().getTransform());

        // The target's current theme is kept so it can be put back after rendering.
        Marker4 markerSettings = ((ThemeHolder) request.target).getTheme();
        // When the model carries its own theme, it replaces the target's theme for the rest of
        // this call.
        boolean applyTheme = getContext().theme != null;
        ChartDrawer chartDrawer;

        if (applyTheme) {
            ((ThemeHolder) request.target).theme = getContext().theme;
        }
        // DrawingState holds the builder stack that all later drawing is added to; LabelPlacer
        // shares it and tracks the offsets around the plot area.
        DrawingState context = new DrawingState(getContext(), request);
        LabelPlacer placer = new LabelPlacer(chart, context);

        //endregion

        // Create ChartDrawer objects for each chart group
        for (Chart e :  placer.getChartModel().charts) {

            // Leaf-like groups skip the data preparation but still get a drawer from the switch
            // below.
            if (!e.isLeafLike()) {
                // Code 1 interpolates across missing points, code 2 fills them with zero, and any
                // other code leaves the data as it is.
                int type = e.info.type.code;

                if (type == 1) {
                    for (ChartSeries series : e.getChildList()) {
                        SeriesData xSeries = series.getValues();
                        SeriesData ySeries = series.getCategories();

                        // Loop through to get the values
                        IntSparseMap<Measure> segments = new IntSparseMap();
                        // Collects, in ascending order, the indices whose value exists, so each
                        // pair of neighbouring keys brackets a run of missing values.
                        for (int i = 0; i < series.getPointCount(); i++) {
                            Measure m = series.getValues().getPoint(i);
                            if (m != null) {
                                segments.put(i, m);
                            }
                        }

                        // Reading from the array of values
                        for (int i = 0; i < segments.size - 1; i++) {
                            // For keys 2 and 5, indices 3 and 4 are the gap to fill; if either end
                            // lacks a value or category, or holds NaN, the pair is skipped.
                            int l = segments.keyAt(i);
                            int r = segments.keyAt(i + 1);

                            Measure y0 = ySeries.getPoint(l);
                            Measure x0 = xSeries.getPoint(l);
                            Measure y1 = ySeries.getPoint(r);
                            Measure x1 = xSeries.getPoint(r);

                            // Skip gaps whose ends are missing or NaN
                            if (Measure.isNullOrNaN(y0) || Measure.isNullOrNaN(x0) || Measure.isNullOrNaN(y1) || Measure.isNullOrNaN(x1)) {
                                continue;
                            }

                            // if it is not then we use it to start our interpolating process
                            long start = MathUtil.pack(y0.floatValue(), x0.floatValue());
                            // Both endpoints pack the category number first and the value second,
                            // and getY reads the second half back from the interpolated point.
                            long finish = MathUtil.pack(y1.floatValue(), x1.floatValue());
                            SeriesData xAxisSeries = series.getValues();

                            // For each space between l and r do interpolate and add measure
                            for (int n = l + 1; n < r; n++) {
                                // A gap index is filled only when its category exists, because
                                // that category is the position passed to interpolate.
                                Measure ySeriesMeasure = ySeries.getPoint(n);
                                // add measure to map at adjusted scale
                                if (ySeriesMeasure != null) {
                                    // interpolate
                                    long point = ReportUtils.interpolate(start, finish, ySeriesMeasure.floatValue());
                                    // add point to chart
                                    DataSeries cache = xAxisSeries.getData();
                                    // The interpolated point is stored at index n; ensureOverlay
                                    // is called before every getActive().addItem, as with each
                                    // point added in this method.
                                    NumericValue value = new NumericValue(n, MathUtil.getY(point), false);
                                    cache.ensureOverlay();
                                    cache.getActive().addItem(value);
                                }
                            }
                        }
                    }
                }
                else if (type == 2) {
                    // Fill any data gaps with zeroes
                    for (ChartSeries series : e.getChildList()) {
                        SeriesData ySeries = series.getValues();

                        // Each index below the point count with no value gets 0.0, so a series
                        // holding values at 0 and 2 gains a zero at 1.
                        for (int i = 0; i < series.getPointCount(); i++) {
                            Measure m = ySeries.getPoint(i);
                            if (m == null) {
                                // Fill point at index i with a numeric value of zero
                                DataSeries cache = ySeries.getData();
                                NumericValue zero = new NumericValue(i, 0.0, false);
                                cache.ensureOverlay();
                                cache.getActive().addItem(zero);
                            }
                        }
                    }
                }

                // Fixed groups are rewritten as running sums per index, with cachedDepth reset to
                // -1 first.
                if (e.isFixed()) {
                    //Set CachedDepth to -1.
                    e.cachedDepth = -1;
                    // One total per index, used as the divisor when the group is a visible kind.
                    double[] totals = ReportUtils.computeTotals(e);
                    // Separate accumulators keep range groups from cancelling: +3 and then -2 at
                    // one index leave 3 and -2 rather than 1.
                    double[] positiveSums = new double[e.maxDepth()];
                    double[] negativeSums = new double[e.maxDepth()];

                    for (ChartSeries series : e.getChildList()) {
                        // Only series whose values report type 2 are accumulated; each index runs
                        // across all such series in order.
                        if (series.getValues().getType() == 2) {
                            SeriesData values = series.getValues();

                            for (int i = 0; i < e.maxDepth(); i++) {
                                Measure measure = values.getData().getItemOrNull(i);
                                // Only type 2 measures are read as DataPoint and keep their label;
                                // null, other types and NaN contribute 0.
                                boolean flag = measure != null && measure.type == 2;
                                String text = flag ? ((DataPoint)measure).label : null;
                                double num = flag && !Double.isNaN(measure.value()) ? measure.value() : 0.0;
                                // Negative numbers go to negativeSums only for range groups;
                                // otherwise every number adds into positiveSums.
                                double[] aDouble = num < 0.0 && e.isRange() ? negativeSums : positiveSums;
                                aDouble[i] += num;
                                // Visible kinds store the running sum over the index total, so 30
                                // with a total of 120 gives 0.25; other kinds store the raw
                                // running sum.
                                num = e.isVisibleKind() ? aDouble[i] / totals[i] : aDouble[i];
                                DataSeries cache = values.getData();
                                DataPoint point = new DataPoint(i, num, text);
                                cache.ensureOverlay();
                                cache.getActive().addItem(point);
                            }
                            // setMode receives the group depth once every index has been written.
                            series.getValues().getData().setMode(e.maxDepth());
                        }
                    }
                }
            }
                // Several kinds share one drawer class, and a kind not listed throws
                // IllegalArgumentException.
                switch (e.getKind()) {
                    case 0:
                    case 1:
                    {
                        chartDrawer = new CurveRenderer(e);
                        break;
                    }
                    case 2:
                    case 3:
                    {
                        chartDrawer = new SectionRenderer(e);
                        break;
                    }
                    case 6: {
                        chartDrawer = new SheetLayout(e);
                        break;
                    }
                    case 7:
                    case 8:
                    case 9: {
                        chartDrawer = new PieSeriesLayout(e);
                        break;
                    }
                    case 10:
                    case 11: {
                        chartDrawer = new BarRenderer(e);
                        break;
                    }
                    case 5: {
                        chartDrawer = new RangeRenderer(e);
                        break;
                    }
                    case 4: {
                        chartDrawer = new MarkerDrawer(e);
                        break;
                    }
                    case 12: {
                        chartDrawer = new GridChartDrawer(e);
                        break;
                    }
                    case 13:
                    case 14: {
                        chartDrawer = new DualChartDrawer(e);
                        break;
                    }
                    case 15: {
                        chartDrawer = new BubbleChartPainter(e);
                        break;
                    }
                    default:
                        throw new IllegalArgumentException("Unexpected chart type.");
                }
                e.nodeInfo = chartDrawer;
        }

        // These bounds serve both the background shape and the plot clip.
        Bounds chartBounds = placer.getBounds();

        // Render chart bounds
        PathNode clipPath;
        // Without rounded corners the background is a plain rectangle.
        if (!placer.chartElement.roundedCorners){
            clipPath = PathNode.fromRect(chartBounds);
        }
        else {
            // The corner size is the smallest of 254000, the height and the width; a 100000 by
            // 500000 chart gets 100000.
            float value = Math.min(Math.min(254000.0f, chartBounds.height), chartBounds.width);
            clipPath = new PathNode();
            PathFigure figure = new PathFigure();
            MathUtil.addItem(clipPath.sourceData.subpaths, figure);
            // Four 90 degree arcs run from the top-left through the top-right, bottom-right and
            // bottom-left corners, each in a square of the corner size; closed is set so the
            // figure ends back at its start.
            ArcSegment topLeft = new ArcSegment(new Bounds(chartBounds.x, chartBounds.y, value, value), 180.0, 90.0);
            ArcSegment topRight = new ArcSegment(new Bounds(chartBounds.getRight() - value, chartBounds.y, value, value), 270.0, 90.0);
            ArcSegment bottomRight = new ArcSegment(new Bounds(chartBounds.getRight() - value, chartBounds.getBottom() - value, value, value), 0.0, 90.0);
            ArcSegment bottomLeft = new ArcSegment(new Bounds(chartBounds.x, chartBounds.getBottom() - value, value, value), 90.0, 90.0);
            figure.addSegment(topLeft);
            figure.addSegment(topRight);
            figure.addSegment(bottomRight);
            figure.addSegment(bottomLeft);
            figure.closed = true;
        }
        DocProps docProps = placer.chartElement.getShapeProperties();
        StyleCache styleCache = placer.context.styleCache;
        // The resolver is created on first use and kept on the style cache for later calls.
        if (styleCache.resolver == null) {
            styleCache.resolver = new StyleResolver(styleCache.source);
        }
        // The chart element's shape properties are applied to the background path before it joins
        // the outer state.
        ReportUtils.applyShapeProperties(clipPath, docProps, null, styleCache.resolver, 0);
        placer.context.currentState().add(clipPath);

        // Render plot area
        Builder plotAreaBuilder = new Builder();
        // The plot builder clips to the same bounds and is pushed, so everything added until
        // popState lands inside it.
        plotAreaBuilder.clip = PaintFactory.fromBounds(placer.getBounds());
        placer.context.currentState().add(plotAreaBuilder);
        placer.context.stateStack.push(plotAreaBuilder);
        // Each of the four offsets grows by one scale step, in the order side, top, bottom, left;
        // the local variable is reused as scratch for each.
        float currentBottomOffset = placer.sideOffset;
        placer.sideOffset = currentBottomOffset + placer.getScale();
        currentBottomOffset = placer.topOffset;
        placer.topOffset = currentBottomOffset + placer.getScale();
        currentBottomOffset = placer.bottomOffset;
        placer.bottomOffset = currentBottomOffset + placer.getScale();
        currentBottomOffset = placer.leftOffset;
        placer.leftOffset = currentBottomOffset + placer.getScale();

        // region Render plot labels

        PlotModel plotmodel = placer.chartElement.chart;

        // A visible title reserves one unit plus a scale step at the top; if the placed label
        // turns out empty, the unit is taken back and no step is added.
        if (plotmodel.isVisible()) {
            float value = Geometry.toUnits(1.0);
            placer.topOffset += value;
            LabelItem label = new BoxRenderer(plotmodel, placer.context, placer.getBounds());
            placer.placeLabel(label);
            if (label.isEmpty()) {
                placer.topOffset -= value;
            }
            else {
                placer.topOffset += placer.getScale();
            }
            // Labels gathered here are positioned later, once the element bounds are known.
            MathUtil.addItem(placer.labels, label);
        }
        //endregion

        TrendlineLayout trendlayout = new TrendlineLayout(placer.chartElement, placer.context, placer.getBounds());
        // Space is reserved only when there is no legend or it does not overlay the plot; types
        // not listed reserve nothing.
        if (trendlayout.chartData == null || !trendlayout.chartData.fontTable) {
            // The legend position code is stored on the context. Codes 3 and 5 both reserve the
            // measured height at the bottom and record it as context.offset.
            placer.context.depth = trendlayout.getType();
            switch (trendlayout.getType()) {
                case 1: {
                    // Code 1 reserves contentWidth on the left, 4 reserves it at the top, 2 adds
                    // the measured legend to sideOffset, and other codes reserve nothing.
                    placer.leftOffset += trendlayout.contentWidth;
                    break;
                }
                case 3: {
                    float n = placer.measureLegend(trendlayout);
                    placer.bottomOffset += n;
                    placer.context.offset = n;
                    break;
                }
                case 5: {
                    float n = placer.measureLegend(trendlayout);
                    placer.bottomOffset += n;
                    placer.context.offset = n;
                    break;
                }
                case 4: {
                    placer.topOffset += trendlayout.contentWidth;
                    break;
                }
                case 2: {
                    float currentTotalOffset = placer.sideOffset;
                    placer.sideOffset = currentTotalOffset + placer.measureLegend(trendlayout);
                    break;
                }
            }
        }
        // The layout is kept on the placer and may be rebuilt below when the plot uses a manual
        // layout.
        placer.element = trendlayout;
        // Axes from both getAxes(true) and getAxes(false) are laid out, each in two passes, first
        // with false and then with true.
        ArrayList<Axis> axes = new ArrayList<>();
        MathUtil.addAllItems(axes, placer.getAxes(true));
        MathUtil.addAllItems(axes, placer.getAxes(false));
        for (Axis axis :  axes) {
            placer.layoutAxis(axis, false);
            placer.layoutAxis(axis, true);
        }
        // The plot layout is created after the title, legend and axes have adjusted the placer,
        // and is kept as textFormat for the bounds computed below.
        LayoutBuilder3 layoutBuilder = new LayoutBuilder3(placer.chartElement.chart, placer.context, placer.getBounds());
        placer.textFormat = layoutBuilder;
        Builder builder = layoutBuilder.createGraphic();

        // A manual plot layout rebuilds the legend layout from the earlier layout's bounds.
        if (placer.chartElement.chart.layout.isManual()) {
            placer.element = new TrendlineLayout(placer.chartElement, placer.context, placer.element.bounds);
        }
        trendlayout = placer.element;
        // The legend is built only when it has entries and is added only when the build produced
        // children.
        if (trendlayout.chartData != null && trendlayout.chartData.entryCount != 0) {
            trendlayout.build();
            if (trendlayout.graphic.childCount() > 0) {
                trendlayout.context.currentState().add(trendlayout.graphic);
            }
        }
        Bounds outerBounds;
        // Auto layout uses the plot layout bounds directly; otherwise the content bounds are
        // shifted by the plot origin.
        if (placer.getChartModel().isAutoLayout()) {
            outerBounds = placer.textFormat.bounds;
        }
        else {
            LayoutBuilder3 textFormat = placer.textFormat;
            Transform transform = new Transform();
            Bounds origin = textFormat.bounds;
            transform.setTranslate(origin.x, origin.y);
            outerBounds = Geometry.transformBounds(textFormat.getContentBounds(), transform);
        }

        // Measures the drawn plot graphic; in auto layout these bounds set where labels go.
        BoundsCalculator calculator = new BoundsCalculator(false, false);
        Bounds elementsBounds = calculator.measure(builder);

        Bounds newElementsBounds;
        if (placer.getChartModel().isAutoLayout()) {
            newElementsBounds = elementsBounds;
            // With any axes, the bounds are widened by padding on both sides and the vertical
            // extent is chosen from the axis heights.
            if (placer.getChartModel().axes.size() > 0) {
                float axisHeightAbove = 0;
                float axisHeightBelow = 0;
                Iterator iterator = (placer.getChartModel().axes.values()).iterator();
                while (iterator.hasNext()) {
                    Axis axis = (Axis) iterator.next();
                    // Deleted or hidden axes add nothing. Position 3 when not opposite adds title
                    // height plus spacing to both margins, and position 0 when opposite adds label
                    // extent plus spacing below only.
                    if (!axis.isDeleted() && !axis.isHidden()) {
                        if (axis.getPosition() == 3 && !axis.isOpposite()) {
                            // A top axis counts towards both margins
                            float height = axis.getTitle().getHeight() + axis.getSpacing();
                            axisHeightAbove += height;
                            axisHeightBelow += height;
                        }
                        else if (axis.getPosition() == 0 && axis.isOpposite()) {
                            axisHeightBelow += axis.getLabelExtent() + axis.getSpacing();
                        }
                    }
                }
                float newWidth = elementsBounds.width + 2 * placer.padding;
                float newX = elementsBounds.x - placer.padding;
                float newY, newHeight;
                // With outer height 100, 10 below and padding 5, drawn elements 200 high keep
                // their own top and gain padding; at 100 high, the plot bounds are used, grown by
                // the axis margins.
                if (outerBounds.height + axisHeightBelow + placer.padding < elementsBounds.height) {
                    // Add margin to elementsBounds, TOP
                    newY = elementsBounds.y;
                    newHeight = elementsBounds.height + placer.padding;
                }
                else  {
                    // Add margin to elementsBounds, bottom
                    newY = outerBounds.y - axisHeightAbove;
                    newHeight = outerBounds.height + axisHeightBelow + placer.padding;
                }
                newElementsBounds = new Bounds(newX, newY, newWidth, newHeight);
            }
        }
        else {
            // A manual chart layout uses the placer bounds unchanged.
            newElementsBounds = placer.getBounds();
        }
        // Place labels
        for (LabelItem label :  placer.labels) {
            // Each label starts from a new Matrix2, so earlier placements do not carry over.
            label.graphic.transform = new app.render.Matrix2();
            // Manually positioned labels are clamped to the context scale: with a width of 500, a
            // label 100 wide at x 450 moves to x 400.
            boolean flag = label.getLayoutSettings() != null ? label.getLayoutSettings().manualPosition != null : false;
            if (flag) {
                float deltaX = Float.intBitsToFloat((int) label.context.scale) - label.getWidth();
                float deltaY = MathUtil.unpackY(label.context.scale) - label.getHeight();
                float newX = label.offset.x > deltaX ? deltaX : label.offset.x;
                float newY = label.offset.y > deltaY ? deltaY : label.offset.y;
                label.graphic.transform.translate(newX, newY);
            }
            else {
                // Other labels are placed from the final element bounds and the plot bounds.
                label.place(newElementsBounds, outerBounds);
            }
            // Only labels that drew something are added.
            if (label.graphic.getCount() > 0) {
                label.context.currentState().add(label.graphic);
            }
        }

        // Render child shapes
        RenderRequest fork = new RenderRequest(placer.context.transform);
        // Each child shape is rendered through the fork request built on the context transform.
        NodeList3 children = placer.parentNode.childNodes();
        ChildNodeIterator shapes = new ChildNodeIterator<>(children);
        while (shapes.hasNext()) {
            RenderContext shape = (RenderContext) shapes.next();
            // The packed offset is scaled per axis by the packed context scale; the extent is
            // scaled too unless sizeMode is 0.
            float currentRight = Float.intBitsToFloat((int) shape.offset) * Float.intBitsToFloat((int) placer.context.scale);
            float currentBottom = MathUtil.unpackY(placer.context.scale) * MathUtil.getY(shape.offset);
            float[] floatArray = {currentRight, currentBottom};
            long v2 = MathUtil.pack(floatArray[0], floatArray[1]);
            long v3 = shape.sizeMode == 0 ? shape.extent :
                    MathUtil.pack(Float.intBitsToFloat((int) shape.extent) * Float.intBitsToFloat(
                            (int) placer.context.scale), MathUtil.unpackY(placer.context.scale) * MathUtil.getY(shape.extent));
            ArcGeometry2 geometry = shape.content.getGeometry();
            // For quarter-turned shapes width and height are swapped, so h and v line up with the
            // target width and height.
            boolean fwd = ReportUtils.isQuarterTurned(geometry.getRotation());
            double num = fwd ? geometry.height : geometry.width;
            float h = (float)num;
            num = fwd ? geometry.width : geometry.height;
            float v = (float)num;
            // The target width and height are the distances between the scaled offset and extent;
            // when both are zero, the shape is skipped.
            float num2 = Math.abs(Float.intBitsToFloat((int) v3) - Float.intBitsToFloat((int) v2));
            double num3 = Math.abs(MathUtil.getY(v3) - MathUtil.getY(v2));
            float num4 = (float)num3;
            if (FloatUtil.isZero(num2) && FloatUtil.isZero(num4)) continue;

            // Scale factors are target size over current size, or 1 for a zero size; a shape 200
            // wide with a target of 100 gets 0.5.
            num3 = FloatUtil.isZero(h) ? 1.0 : num2 / h;
            double yScale = FloatUtil.isZero(v) ? 1.0 : num4 / v;
            // A copy is taken first because the scaling and position below are set only for this
            // render and restored afterwards.
            ArcGeometry2 h2 = geometry.copy();
            geometry.width *= num3;
            geometry.height *= yScale;

            // Quarter-turned shapes are positioned from the rotated bounds' corner; others
            // subtract their own offsets.
            Bounds n2 = Geometry.rotateBounds(geometry.getBounds(), (float)geometry.getRotation());
            geometry.setPosition(Float.intBitsToFloat((int)v2) - (fwd ? n2.x : (float)geometry.offsetX), MathUtil.getY(v2) - (fwd ? n2.y : (float)geometry.offsetY));

            // Charts and groups are laid out before their renderer runs.
            ChartHost ch = shape.content instanceof ChartHost ? (ChartHost)shape.content : null;
            if (ch != null) {
                placer.layoutChart(ch.chartNode);
            }
            else if (shape.content instanceof GroupShape) {
                placer.layoutGroup(shape);
            }
            Measurable2 render = XmlUtil.createRenderer(shape);
            Visitable rendered = render.render(fork);
            placer.context.currentState().add(rendered);
            // Puts back the saved geometry after rendering.
            shape.content.setGeometry(h2);
        }
        // Pops the plot builder pushed earlier, so the current state is again the outer one.
        placer.context.popState();

        // The outer state holds the background path, the plot builder and everything inside it.
        Builder result = context.currentState();

        // Restores the theme saved at the start.
        if (applyTheme) {
            ((ThemeHolder) request.target).theme = markerSettings;
        }
        // Matches the canvas save at the start.
        request.canvas.restore();

        return result;
    }
}

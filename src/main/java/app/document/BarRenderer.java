/*
 * Draws the bars of a category plot in flat or 3D form, horizontally or vertically, and queues a
 * data label for each bar. render sets the bar width and the base point of each bar, then hands
 * each data point to renderFlat, which fills a rectangle, or to renderItem. renderItem builds two
 * end faces with buildCornerQuad and buildAltCornerQuad and joins them through renderQuads or
 * drawOutlines. barRect and labelPosition both read the barWidth that render sets first, so they
 * must run after it. Points are packed longs: the code reads x as the float in the low 32 bits and
 * y through MathUtil.unpackY.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.Builder;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.PathNode;
import app.render.Subpath;
import app.util.CommonUtils;
import java.util.ArrayList;

public final class BarRenderer extends ChartDrawer {

    public BarRenderer(final Chart chart_) {
        super(chart_);
        // The same chart object is cast to CategoryPlot, so the chart passed in must be a
        // CategoryPlot or construction throws ClassCastException.
        plot = (CategoryPlot) chart_;
    }

    @Override
    public final void render(final FontMetrics metrics, final DrawingState state) {
        // Builder state 6 is pushed so every bar drawn below lands in it; popState after the loops
        // removes it before the regression line and trendlines are drawn.
        final Builder renderer = state.getStateAt(6);
        state.stateStack.push(renderer);

        final int grouping = this.plot.getGrouping();
        // Groupings 1 and 2 start each series' bar at the previous series' end point for the same
        // category; every other grouping starts every bar at one shared origin.
        if (grouping == 1 || grouping == 2) {
            final int render_count;
            // In 3D all series share one slot per category, so barWidth is measured for a single
            // bar; flat bars get one slot per series.
            if (this.plot.is3D()) {
                render_count = 1;
            } else {
                render_count = this.plot.getChildList().size();
            }
            this.barWidth = metrics.measure(render_count, this.plot.getGapWidth(), this.plot.getOverlap());
            // Positive and negative values each get their own array, though both start at the same
            // axis base point; sharing one array would make bars of opposite sign continue from
            // each other's ends.
            final long[] pos_values = baseValues(this.plot, metrics);
            final long[] neg_values = baseValues(this.plot, metrics);
            metrics.getFontName();
            for (int i = 0; i < this.plot.getChildList().size(); i++) {
                final ChartSeries series = this.plot.getChildList().get(i);
                for (int j = 0; j < series.getPointCount(); j++) {
                    final Measure meas1 = series.getCategories().getPoint(j);
                    final Measure meas2 = series.getValues().getPoint(j);
                    final Measure meas3 = series.getValues().getLinkedData().getMeasureAt(j);

                    boolean base_calc;
                    // A point is skipped when its category or its linked data entry is null or
                    // NaN, or when its category lies below the category axis minimum; the value
                    // itself is not checked here.
                    if (!Measure.isNullOrNaN(meas1) && !Measure.isNullOrNaN(meas3) && !(this.plot.getCategoryAxis().getScale().getMinimum() > meas1.value())) {
                        base_calc = false;
                    } else {
                        base_calc = true;
                    }

                    if (base_calc) {
                        continue;
                    }

                    double val;
                    // 3D bars are clipped at the value axis maximum, e.g. a value of 120 on an
                    // axis ending at 100 is drawn as 100.
                    if (this.plot.is3D()) {
                        val = Math.min(this.plot.getValueAxis().getScale().getMaximum(), meas2.value());
                    } else {
                        val = meas2.value();
                    }
                    final long pos = metrics.computeOffset(meas1.value(), val);

                    // negative values stack downwards from their own base line
                    final long[] base_values = meas2.value() < 0 ? neg_values : pos_values;
                    if (this.plot.is3D()) {
                        // val_index is 0 here, and since these groupings are never the overlapped
                        // grouping 0, every 3D bar of this branch uses column 0.
                        renderItem(render_count, j, 0, base_values[j], pos, series, metrics, state);
                    } else {
                        renderFlat(render_count, j, base_values[j], pos, series, state);
                    }

                    // The end point becomes the base for the same category in the next series; j
                    // must stay below plot.maxDepth(), the array length.
                    base_values[j] = pos;
                }
            }
        } else {
            // Only a 3D plot with grouping 3 measures one slot per category; every other case
            // divides the category among all series.
            this.barWidth = metrics.measure(!this.plot.is3D() || this.plot.getGrouping() != 3 ? this.plot.getChildList().size() : 1, this.plot.getGapWidth(), this.plot.getOverlap());
            // Every bar in this branch starts at this one origin point.
            final long origin = metrics.getMaxWidth();
            metrics.getFontName();
            for (int i = 0; i < this.plot.getChildList().size(); i++) {
                // Series are visited in the plot's draw order, while i, the loop position, is what
                // renderItem receives as val_index.
                final int draw_index = this.plot.getDrawIndex(i);
                final ChartSeries series = (ChartSeries) this.plot.getChildList().get(draw_index);
                for (int j = 0; j < series.getPointCount(); j++) {
                    final Measure meas1 = series.getCategories().getPoint(j);
                    Measure meas2 = series.getValues().getPoint(j);
                    // Flat values the value axis excludes are cleared, so the bar collapses to the
                    // origin but renderFlat still adds its label; in 3D a missing value skips the
                    // point entirely.
                    if (!this.plot.is3D() && meas2 != null && ReportUtils.isExcluded(this.plot.getValueAxis(), meas2.value())) {
                        meas2 = null;
                    }

                    if (this.plot.is3D() && meas2 == null) {
                        continue;
                    }

                    final long pos;
                    // A missing category or value also falls back to the origin, giving a
                    // zero-length bar.
                    if (meas1 != null && meas2 != null) {
                        pos = metrics.computeOffset(meas1.value(), meas2.value());
                    } else {
                        pos = origin;
                    }

                    final int count = this.plot.getChildList().size();
                    if (this.plot.is3D()) {
                        renderItem(count, j, i, origin, pos, series, metrics, state);
                    } else {
                        renderFlat(count, j, origin, pos, series, state);
                    }
                }
            }
        }

        state.popState();
        // Regression and trendlines are drawn after the bar builder is popped, so they are not
        // part of it.
        this.getRegressor().render(metrics, state);
        TrendlineWriter.addTrendlines(this.plot, metrics, state);
    }

    /**
     * Draws one 3D bar and adds its label. With grouping 0 the bar takes its slot from the series'
     * position among item_count bars and uses column 0; otherwise it is a single-slot bar in
     * column val_index. The rectangle from barRect is mapped through the series' ValueScale, and
     * the two resulting rectangles give the two quads that form the block.
     */
    public final void renderItem(final int item_count, final int item_index, final int val_index, final long base_value, final long val_value, final ChartSeries series, final FontMetrics metrics, final DrawingState state) {
        final int col = isOverlapped() ? 0 : val_index;
        final int width = isOverlapped() ? item_count : 1;
        final int item = isOverlapped() ? this.plot.getChildList().indexOf(series) : 0;

        // One ValueScale is built per series.index on first use and then reused, so col and
        // property 10 at that first call decide the scale for every later point of the series.
        ValueScale shape_func = this.shapeCache.get(series.index);
        if (shape_func == null) {
            shape_func = new ValueScale(metrics, series, state, col, ((Integer) this.plot.getSettings().getRawProperty(10)));
            this.shapeCache.put(series.index, shape_func, false);
        }

        final Bounds box_rect = this.barRect(width, item, base_value, val_value);

        final Bounds shape_rect = shape_func.shapeTransform.transformBounds(box_rect);
        // shape_rect is the bar after the shape transform, and value_rect is that result passed
        // again through the depth transform; both quad builders take the pair.
        final Bounds value_rect = shape_func.depthTransform.transformBounds(shape_rect);

        // A bar counts as negative when its width (horizontal) or height (vertical) is below zero,
        // i.e. its end lies before its start along the value direction.
        final boolean negative = isHorizontal() ? box_rect.width < 0 : box_rect.height < 0;
        // Animated non-negative bars get a new builder appended and pushed; grouping 3 and
        // non-overlapped negative bars get one inserted at position 0; otherwise the position is
        // (item_index + 1) * item + item_index, e.g. point 2 of series 1 goes to 5.
        if (isAnimated() && !negative) {
            final Builder builder = new Builder();
            state.currentState().add(builder);
            state.stateStack.push(builder);
        } else if (this.plot.getGrouping() == 3 || (negative && !isOverlapped())) {
            state.insertState(0, new Builder());
        } else {
            state.insertState((item_index + 1) * item + item_index, new Builder());
        }

        // construct animation start values.
        if (isAnimated()) {
            // startValues is built once per renderer and then kept, one entry per column of
            // ReportUtils.sumColumnValues; columns whose category in the first series is null or
            // NaN keep 0.
            if (this.startValues == null) {
                final double[] column_sums = ReportUtils.sumColumnValues(this.plot);
                this.startValues = new long[column_sums.length];

                final ChartSeries c_series = this.plot.getChildList().get(0);
                for (int i = 0; i < column_sums.length; i++) {
                    final Measure meas = c_series.getCategories().getPoint(i);
                    if (Measure.isNullOrNaN(meas)) {
                        continue;
                    }
                    double c_val = column_sums[i];
                    // Grouping 1 uses a fixed value of 1.0 instead of the column sum.
                    if (this.plot.getGrouping() == 1) {
                        c_val = 1.0;
                    }
                    final long c_val_pos = shape_func.toScreen(metrics.computeOffset(meas.value(), c_val));
                    final long int_size_c = shape_func.depthTransform.transformPoint(c_val_pos);
                    // The depth-transformed point and the screen point are merged by the
                    // CommonUtils helpers into the start value that normalizeSegments reads by
                    // point index.
                    this.startValues[i] = CommonUtils.avgLongFloat(int_size_c, MathUtil.unpackY(c_val_pos), 2.0f, CommonUtils.intBitsScale((int) int_size_c, Float.intBitsToFloat((int) c_val_pos), 2.0f));
                }
            }

            // lastValue is recomputed on every animated call from the metrics' maximum width and
            // serves as the scaling target in normalizeSegments.
            final long scaled_base = shape_func.toScreen(metrics.getMaxWidth());
            final long int_size = shape_func.depthTransform.transformPoint(scaled_base);
            this.lastValue = CommonUtils.avgLongFloat(int_size, MathUtil.unpackY(scaled_base), 2.0f, CommonUtils.intBitsScale((int) int_size, Float.intBitsToFloat((int) scaled_base), 2.0f));
        }

        // draw block.
        int effectiveStyle = series.shape;
        // Shape 6 defers to the chart setting stored as property 16.
        if (effectiveStyle == 6) {
            effectiveStyle = (Integer) this.plot.getSettings().getRawProperty(16);
        }

        // Every style builds the same two quads; styles 1, 2, 4 and 5 rescale them with
        // normalizeSegments, styles 1 to 3 join them with renderQuads and the rest with
        // drawOutlines, always passing the alt quad first.
        switch (effectiveStyle) {
            case 1:
            case 2: {
                final BoundsQuad quad1 = buildAltCornerQuad(value_rect, shape_rect);
                final BoundsQuad quad2 = buildCornerQuad(value_rect, shape_rect);
                normalizeSegments(item_index, negative, quad1, quad2);
                renderQuads(quad1, quad2, shape_func, item_index);
            }
            break;
            case 3: {
                final BoundsQuad quad1 = buildCornerQuad(value_rect, shape_rect);
                final BoundsQuad quad2 = buildAltCornerQuad(value_rect, shape_rect);
                this.renderQuads(quad2, quad1, shape_func, item_index);
            }
            break;
            case 4:
            case 5: {
                final BoundsQuad quad1 = buildAltCornerQuad(value_rect, shape_rect);
                final BoundsQuad quad2 = buildCornerQuad(value_rect, shape_rect);
                normalizeSegments(item_index, negative, quad1, quad2);
                drawOutlines(quad1, quad2, shape_func, item_index);
            }
            break;
            default: {
                final BoundsQuad quad1 = buildCornerQuad(value_rect, shape_rect);
                final BoundsQuad quad2 = buildAltCornerQuad(value_rect, shape_rect);
                drawOutlines(quad2, quad1, shape_func, item_index);
            }
            break;
        }

        state.popState();

        final long label_val = labelPosition(width, item, val_value);
        // The label point and both bar ends pass through the same shape transform, so the label
        // stays on the drawn bar.
        final DataLabelLayout label = DataLabelLayout.createAt(this.axis, item_index, series, shape_rect, shape_func.shapeTransform.transformPoint(base_value), shape_func.shapeTransform.transformPoint(val_value), shape_func.toScreen(label_val));
        this.addItem(label);
    }

    /**
     * Fills one flat bar from start to end and adds its label; the slot within the category is the
     * series' position in the plot's child list.
     */
    public final void renderFlat(final int item_count, final int idx, final long start, final long end, final ChartSeries c_series, final DrawingState state) {
        final int item = this.plot.getChildList().indexOf(c_series);
        final Bounds bounds = barRect(item_count, item, start, end);

        // draw_block is true when start and end nearly coincide along the value direction; the
        // fill is then skipped, yet the label below is still added.
        boolean draw_block;
        if (isHorizontal()) {
            draw_block = MathUtils.nearlyEqual(Float.intBitsToFloat((int) start), Float.intBitsToFloat((int) end));
        } else {
            draw_block = MathUtils.nearlyEqual(MathUtil.unpackY(start), MathUtil.unpackY(end));
        }

        if (!draw_block) {
            ReportUtils.layoutAndFill(PathNode.fromRect(bounds), state.currentState(), c_series.getPointFormat(idx), state.pathBuilder.getStyleContext(), c_series.index);
        }

        final long label_val = labelPosition(item_count, item, end);
        final DataLabelLayout label = DataLabelLayout.createAt(this.axis, idx, c_series, bounds, start, end, label_val);
        this.addItem(label);
    }

    public final boolean isHorizontal() {
        return this.plot.getDirection() == 0;
    }

    public final boolean isOverlapped() {
        return this.plot.getGrouping() == 0;
    }

    /**
     * Groupings 1 and 2 are the ones render stacks; they also switch on the start-value scaling in
     * renderItem and normalizeSegments.
     */
    public final boolean isAnimated() {
        return this.plot.getGrouping() == 1 || this.plot.getGrouping() == 2;
    }

    /**
     * Builds the face on the start side of the two rectangles: horizontally the left edges of
     * shapeBounds and then bounds, vertically the bottom edges of bounds and then shapeBounds. The
     * four points become first to fourth of the BoundsQuad, which the interval tests in
     * renderQuads and drawOutlines compare.
     */
    public final BoundsQuad buildCornerQuad(final Bounds bounds, final Bounds shapeBounds) {
        if (isHorizontal()) {
            final long top_left = MathUtil.pack(shapeBounds.x, shapeBounds.y);
            final long bot_left = MathUtil.pack(shapeBounds.x, shapeBounds.getBottom());
            final long bot_end = MathUtil.pack(bounds.x, bounds.getBottom());
            final long top_end = MathUtil.pack(bounds.x, bounds.y);
            return new BoundsQuad(top_left, bot_left, bot_end, top_end);
        } else {
            final long top_left = MathUtil.pack(bounds.x, bounds.getBottom());
            final long bot_left = MathUtil.pack(shapeBounds.x, shapeBounds.getBottom());
            final long bot_end = MathUtil.pack(shapeBounds.getRight(), shapeBounds.getBottom());
            final long top_end = MathUtil.pack(bounds.getRight(), bounds.getBottom());
            return new BoundsQuad(top_left, bot_left, bot_end, top_end);
        }
    }

    /**
     * Mirrors buildCornerQuad on the opposite side, using right edges horizontally and top edges
     * vertically.
     */
    public final BoundsQuad buildAltCornerQuad(final Bounds bounds, final Bounds shapeBounds) {
        if (isHorizontal()) {
            final long top_left = MathUtil.pack(shapeBounds.getRight(), shapeBounds.y);
            final long bot_left = MathUtil.pack(shapeBounds.getRight(), shapeBounds.getBottom());
            final long bot_end = MathUtil.pack(bounds.getRight(), bounds.getBottom());
            final long top_end = MathUtil.pack(bounds.getRight(), bounds.y);
            return new BoundsQuad(top_left, bot_left, bot_end, top_end);
        } else {
            final long top_left = MathUtil.pack(bounds.x, bounds.y);
            final long bot_left = MathUtil.pack(shapeBounds.x, shapeBounds.y);
            final long bot_end = MathUtil.pack(shapeBounds.getRight(), shapeBounds.y);
            final long top_end = MathUtil.pack(bounds.getRight(), bounds.y);
            return new BoundsQuad(top_left, bot_left, bot_end, top_end);
        }
    }

    /**
     * Renders two Quads as a filled bar.
     *
     * @param valQuad1 the first quad.
     * @param valQuad2 the second quad.
     * @param func     the value function of the current series.
     */
    public final void renderQuads(final BoundsQuad valQuad1, final BoundsQuad valQuad2, final ValueScale func, final int idx) {
        // The body is drawn only when the union of both quad bounds has non-negligible width and
        // height.
        final Bounds valRect1 = valQuad1.getBounds();
        final Bounds valRect2 = valQuad2.getBounds();
        final boolean horizontal = isHorizontal();
        final Bounds renderableBounds = Bounds.union(valRect1, valRect2);

        if (!MathUtils.isNegligible(renderableBounds.width) && !MathUtils.isNegligible(renderableBounds.height)) {

            final PathNode blockPath = new PathNode();
            final ArrayList<Subpath> paths = blockPath.sourceData.subpaths;

            Subpath path;
            // If either face is degenerate, the body falls back to the plain union rectangle.
            if (ValueScale.isDegenerate(valRect1) || ValueScale.isDegenerate(valRect2)) {
                path = Subpath.fromRect(renderableBounds);
            } else {

                // Each face gets a half-ellipse arc of 180 degrees, and the two start half a turn
                // apart (-90 and 90 horizontally, -180 and 0 vertically); one line joins the first
                // arc's end to the second arc's start, and closing the path supplies the return
                // edge.
                float startAngle;
                if (horizontal) {
                    startAngle = -90.0f;
                } else {
                    startAngle = -180.0f;
                }

                path = new Subpath();
                final ArcSegment edge1 = new ArcSegment(valRect1, startAngle, 180.0);
                final ArcSegment edge2 = new ArcSegment(valRect2, startAngle + 180.0f, 180.0);
                ArcSegment edge3 = edge2;
                ArcSegment edge4 = edge2;

                // An arc with zero sweep is left out, and its center stands in as the line
                // endpoint.
                if (!MathUtils.isZero(edge1.sweepAngle)) {
                    path.addArc(edge1);
                }

                path.addLine(MathUtils.isZero(edge1.sweepAngle) ? edge1.getCenter() : edge1.getEndPoint(),
                        MathUtils.isZero(edge2.sweepAngle) ? edge2.getCenter() : edge2.getStartPoint());

                if (!MathUtils.isZero(edge2.sweepAngle)) {
                    path.addArc(edge2);
                }

                path.closed = true;
            }
            MathUtil.addItem(paths, path);

            ReportUtils.fillCellValues(blockPath, func.series.getPointFormat(idx), func.getColorIndex(), func.series.index);
            // The fill is shaded as a gradient over the body, with its direction chosen by
            // orientation.
            blockPath.fillStyle = ValueScale.shadeGradient(blockPath.fillStyle, !horizontal, renderableBounds);

            func.state.currentState().add(blockPath);
        }

        // top_interval holds when, in both quads, the first point is not less than the fourth
        // point in x (horizontal) or the second point in y (vertical); it selects valRect2 as the
        // cap, otherwise valRect1.
        final boolean top_interval;
        if (this.isHorizontal()) {
            top_interval = !(Float.intBitsToFloat((int) valQuad1.first) < Float.intBitsToFloat((int) valQuad1.fourth)) && !(Float.intBitsToFloat((int) valQuad2.first) < Float.intBitsToFloat((int) valQuad2.fourth));
        } else {
            top_interval = !(MathUtil.unpackY(valQuad1.first) < MathUtil.unpackY(valQuad1.second)) && !(MathUtil.unpackY(valQuad2.first) < MathUtil.unpackY(valQuad2.second));
        }

        final Bounds markerBounds;
        if (top_interval) {
            markerBounds = valRect2;
        } else {
            markerBounds = valRect1;
        }

        if (!MathUtils.isNegligible(markerBounds.width) && !MathUtils.isNegligible(markerBounds.height)) {

            final PathNode interiorPath = new PathNode();
            final Subpath interiorExtraPath = new Subpath();
            // The cap is a full ellipse, filled like the body and shaded by 50.
            interiorExtraPath.addArc(new ArcSegment(markerBounds, 0.0, 360.0));
            MathUtil.addItem(interiorPath.sourceData.subpaths, interiorExtraPath);

            ReportUtils.fillCellValues(interiorPath, func.series.getPointFormat(idx), func.getColorIndex(), func.series.index);
            interiorPath.fillStyle = ValueScale.shade(interiorPath.fillStyle, 50.0f);
            func.state.currentState().add(interiorPath);
        }
    }

    /**
     * Draws a block from two quads as three faces added in order: one quad's outline shaded 50, a
     * side face shaded 25, and edge_curve shaded 100. Each four-point face takes two points from
     * val_quad1 and the matching two from val_quad2.
     */
    public final void drawOutlines(final BoundsQuad val_quad1, final BoundsQuad val_quad2, final ValueScale func, final int idx) {
        final boolean horizontal = isHorizontal();

        final long[] side_curve;
        if (horizontal) {
            side_curve = new long[]{val_quad1.fourth, val_quad1.first, val_quad2.first, val_quad2.fourth};
        } else {
            side_curve = new long[]{val_quad1.second, val_quad1.first, val_quad2.first, val_quad2.second};
        }

        final long[] back_curve;
        if (this.isHorizontal()) {
            back_curve = new long[]{val_quad1.third, val_quad1.second, val_quad2.second, val_quad2.third};
        } else {
            back_curve = new long[]{val_quad1.third, val_quad1.fourth, val_quad2.fourth, val_quad2.third};
        }

        long[] curve;
        if (this.isHorizontal()) {
            curve = new long[]{val_quad1.second, val_quad1.first, val_quad2.first, val_quad2.second};
        } else {
            curve = new long[]{val_quad1.third, val_quad1.second, val_quad2.second, val_quad2.third};
        }
        // edge_curve keeps this first choice because curve is reassigned to a quad outline below.
        final long[] edge_curve = curve;

        boolean top_interval;
        if (this.isHorizontal()) {
            top_interval = !(Float.intBitsToFloat((int) val_quad1.first) < Float.intBitsToFloat((int) val_quad1.fourth)) && !(Float.intBitsToFloat((int) val_quad2.first) < Float.intBitsToFloat((int) val_quad2.fourth));
        } else {
            top_interval = !(MathUtil.unpackY(val_quad1.first) < MathUtil.unpackY(val_quad1.second)) && !(MathUtil.unpackY(val_quad2.first) < MathUtil.unpackY(val_quad2.second));
        }

        // As in renderQuads, val_quad2's outline is used when both quads pass the test.
        if (top_interval) {
            curve = val_quad2.getOutline();
        } else {
            curve = val_quad1.getOutline();
        }

        PathNode path = func.createFace(curve, true, idx, 50.0f);
        func.state.currentState().add(path);

        // bottom_interval chooses back_curve when, in both quads, the first point does not exceed
        // the fourth in y horizontally, or is not less than the second in x vertically; otherwise
        // side_curve is used.
        boolean bottom_interval;
        if (this.isHorizontal()) {
            bottom_interval = !(MathUtil.unpackY(val_quad1.first) > MathUtil.unpackY(val_quad1.fourth)) && !(MathUtil.unpackY(val_quad2.first) > MathUtil.unpackY(val_quad2.fourth));
        } else {
            bottom_interval = !(Float.intBitsToFloat((int) val_quad1.first) < Float.intBitsToFloat((int) val_quad1.second)) && !(Float.intBitsToFloat((int) val_quad2.first) < Float.intBitsToFloat((int) val_quad2.second));
        }

        if (bottom_interval) {
            curve = back_curve;
        } else {
            curve = side_curve;
        }

        path = func.createFace(curve, false, idx, 25.0f);
        func.state.currentState().add(path);

        path = func.createFace(edge_curve, false, idx, 100.0f);
        func.state.currentState().add(path);
    }

    /**
     * Computes one factor per quad as (center - target) / (base - target) along the value
     * coordinate and applies it with BoundsQuad.scale. When not animated, base is quad1's center
     * for a non-negative bar and quad2's for a negative one, with target the other, so a
     * non-negative bar gets scale1 = 1 and scale2 = 0. Animated bars use startValues[idx] and
     * lastValue: base y 100, target y 300 and center y 200 give 0.5. Equal base and target make
     * the float division yield NaN or infinity rather than throw.
     */
    public final void normalizeSegments(final int idx, final boolean negative, final BoundsQuad quad1, final BoundsQuad quad2) {
        final long base;
        if (isAnimated()) {
            base = this.startValues[idx];
        } else {
            if (negative) {
                base = quad2.center;
            } else {
                base = quad1.center;
            }
        }

        final long target;
        if (isAnimated()) {
            target = this.lastValue;
        } else if (negative) {
            target = quad1.center;
        } else {
            target = quad2.center;
        }

        final float scale2;
        if (this.isHorizontal()) {
            scale2 = (Float.intBitsToFloat((int) quad2.center) - Float.intBitsToFloat((int) target)) / (Float.intBitsToFloat((int) base) - Float.intBitsToFloat((int) target));
        } else {
            scale2 = (MathUtil.unpackY(quad2.center) - MathUtil.unpackY(target)) / (MathUtil.unpackY(base) - MathUtil.unpackY(target));
        }

        final float scale1;
        if (this.isHorizontal()) {
            scale1 = (Float.intBitsToFloat((int) quad1.center) - Float.intBitsToFloat((int) target)) / (Float.intBitsToFloat((int) base) - Float.intBitsToFloat((int) target));
        } else {
            scale1 = (MathUtil.unpackY(quad1.center) - MathUtil.unpackY(target)) / (MathUtil.unpackY(base) - MathUtil.unpackY(target));
        }

        quad2.scale(scale2);
        quad1.scale(scale1);
    }

    /**
     * Along the value direction the bar spans from val_start to val_end, so its width (horizontal)
     * or height (vertical) is negative when the end comes first, which renderItem reads as a
     * negative bar; across it the bar is barWidth thick and shifted from the category center by
     * computeOffset. Example, vertical with barWidth 10 and width 3: x = val_end.x - 15 + offset,
     * height = val_start.y - val_end.y.
     */
    public final Bounds barRect(final int width, final int item, final long val_start, final long val_end) {
        final long render_count = width;

        final float offset = computeOffset(this.barWidth, (int) render_count, item, this.plot.getOverlap(), this.plot.getCategoryAxis().isAscending());

        final float x_pos;
        if (isHorizontal()) {
            x_pos = Float.intBitsToFloat((int) val_start);
        } else {
            x_pos = Float.intBitsToFloat((int) val_end) - (this.barWidth * render_count / 2);
        }

        final float y_pos;
        if (isHorizontal()) {
            y_pos = MathUtil.unpackY(val_end) + ((this.barWidth * (render_count) / 2)) - this.barWidth;
        } else {
            y_pos = MathUtil.unpackY(val_start);
        }

        final float computedX = isHorizontal() ? x_pos : x_pos + offset;
        final float computedY = isHorizontal() ? y_pos - offset : MathUtil.unpackY(val_end);

        final float computedWidth = isHorizontal() ? Float.intBitsToFloat((int) val_end) - Float.intBitsToFloat((int) val_start) : this.barWidth;
        final float computedHeight = isHorizontal() ? this.barWidth : MathUtil.unpackY(val_start) - MathUtil.unpackY(val_end);

        final Bounds bounds = new Bounds(computedX, computedY, computedWidth, computedHeight);
        return bounds;
    }

    /**
     * Returns the center line of the bar that barRect places for the same arguments: vertically x
     * is barRect's x plus barWidth / 2, horizontally y is barRect's y plus barWidth / 2. With
     * barWidth 10, width 3, offset 0 and val_pos.x 100, a vertical label lands at x 90.
     */
    public final long labelPosition(final int width, final int ser_index, final long val_pos) {
        final long render_count = width;

        final float offset = computeOffset(this.barWidth, (int) render_count, ser_index, this.plot.getOverlap(), this.plot.getCategoryAxis().isAscending());

        final float x_pos;
        if (isHorizontal()) {
            x_pos = Float.intBitsToFloat((int) val_pos);
        } else {
            x_pos = Float.intBitsToFloat((int) val_pos) - (this.barWidth * render_count / 2) + offset + (this.barWidth / 2);
        }

        final float y_pos;
        if (isHorizontal()) {
            y_pos = MathUtil.unpackY(val_pos) + ((this.barWidth * render_count) / 2) - this.barWidth - offset + (this.barWidth / 2);
        } else {
            y_pos = MathUtil.unpackY(val_pos);
        }

        return MathUtil.pack(x_pos, y_pos);
    }

    /**
     * Returns plot.maxDepth() copies of one screen point at the category axis minimum and the
     * value baseline, which is 0 when the value axis crosses zero, its maximum when the axis lies
     * wholly below zero, and its minimum otherwise; e.g. [-5, 10] gives 0, [-10, -2] gives -2 and
     * [3, 20] gives 3.
     */
    public static long[] baseValues(final CategoryPlot plot, final FontMetrics metrics) {
        final long[] values = new long[plot.maxDepth()];
        double scale_value = plot.getValueAxis().getScale().getMaximum();

        final double axis_pos = plot.getValueAxis().getScale().getMinimum();
        if (axis_pos < 0) {
            if (scale_value > 0) {
                scale_value = 0.0d;
            }
        } else {
            scale_value = axis_pos;
        }

        final long base = metrics.computeOffset(plot.getCategoryAxis().getScale().getMinimum(), scale_value);
        for (int i = 0; i < values.length; i++) {
            values[i] = base;
        }

        return values;
    }

    /**
     * Passes overlap, 100 and two terms to CommonUtils.scaleDivAdd: the slot's signed distance
     * from the middle of count slots, (index - (count - 1) / 2) * width, negated when descending,
     * and the width of the slots after index when ascending or before it when descending. With
     * width 10, count 3 and index 0, ascending gives -10 and 20, descending 10 and 0.
     */
    public static float computeOffset(final float width,
                                      final int count,
                                      final int index,
                                      final int overlap,
                                      final boolean upwards) {
        // compute offset of rendered item from center position.
        return CommonUtils.scaleDivAdd(overlap, 100.0f, (index - (count - 1) / 2.0f) * ((upwards ? 1 : -1) * width), upwards ? (count * width - (index + 1) * width) : index * width);
    }

    /**
     * The chart cast once in the constructor; every method reads plot settings from here.
     */
    public CategoryPlot plot;
    /**
     * Animated start points indexed by point index, built on the first animated renderItem call
     * and never cleared in this class.
     */
    public long[] startValues;
    /**
     * Scaling target for animated bars, overwritten on each animated renderItem call.
     */
    public long lastValue = 0;
    /**
     * Bar thickness set by render before any bar is placed.
     */
    public float barWidth;
    /**
     * ValueScale per series.index, filled lazily by renderItem.
     */
    public IndexedNodeMap<ValueScale> shapeCache = new IndexedNodeMap<>(0);

}

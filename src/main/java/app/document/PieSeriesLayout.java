/*
 * Lays out pie and doughnut series: buildSlices turns each series' values into slice angles,
 * exploded placements and arc paths, adding one data label item per drawn slice, and render then
 * repositions runs of crowded labels. buildSlices and startAngleDegrees rely on the FontMetrics
 * that render stores, which supplies the pie's centre, radii, depth and available area. Slice
 * angles come from equal shares of area over one-degree sectors of the ellipse rather than from a
 * plain proportion of 360 degrees. In 3D each slice is cut at quadrant borders so its side faces
 * can be inserted into the parent's child list in order. Only kind 9 lays out every series, as
 * concentric rings; other kinds draw the first series alone.
 */
package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.Subpath;
import app.util.CommonUtils;
import java.util.ArrayList;

public class PieSeriesLayout extends ChartDrawer {
    public Chart chart2;
    /**
     * Radii and 3D extrusion depth, each reduced by the first series' explosion through
     * scaleForDepth; pieDepth is also the offset of the bottom face.
     */
    public float pieWidth;
    public float pieHeight;
    public float pieDepth;
    /**
     * Packed centre point taken from parent.getMaxWidth(); the low 32 bits hold the first
     * coordinate as float bits and MathUtil.unpackY reads the second.
     */
    public long seed = 0;
    /**
     * baseBounds is the full pie box; scaledBounds is the inner box scaled by raw property 23 for
     * kind 9, or a box built from the centre and 0L otherwise.
     */
    public Bounds baseBounds;
    public Bounds scaledBounds;
    public ChartSeries firstSeries;
    /**
     * Stored by render and read by buildSlices and startAngleDegrees for centre, radii, depth,
     * rotation and area.
     */
    public FontMetrics parent;

    public final int seriesCount() {

        return this.chart2.getChildList().size();
    }

    /**
     * Uses the 3D style rotation when the chart is 3D and the style has one, otherwise 0 for kinds
     * 8 and 12 and raw property 22 for other kinds; 90 is then subtracted, so a rotation of 0
     * gives -90 and a rotation of 30 gives -60.
     */
    public final double startAngleDegrees() {

        var rotate = this.chart2.is3D() && parent.getStyle().hasRotation
                ? parent.getStyle().rotation
                : this.chart2.getKind() == 0x8 || this.chart2.getKind() == 0xc ? 0 : (int) this.chart2.getSettings().getRawProperty(22);

        return rotate - 90;
    }

    /**
     * Caches the first child series; with no children it returns null, and since null is what gets
     * cached, the lookup runs again on every call.
     */
    public final ChartSeries getFirstSeries() {
        if (firstSeries == null) {
            firstSeries = this.chart2.getChildList().size() > 0
                    ? (ChartSeries) this.chart2.getChildList().get(0)
                    : null;
        }

        return firstSeries;
    }

    /**
     * Divides by 1 plus the first series' explosion percentage when that is 0 or more: explosion
     * 25 turns 100 into 80, and 0 leaves the value unchanged. It needs at least one series,
     * because getFirstSeries returns null otherwise.
     */
    public final float scaleForDepth(float value) {
        return getFirstSeries().getFormat().getExplosion() >= 0
                ? value / ((getFirstSeries().getFormat().getExplosion() / 100.0F) + 1)
                : value;
    }

    public PieSeriesLayout(Chart chart) {
        super(chart);
        this.chart2 = chart;
    }

    @Override
    public void render(FontMetrics parent, DrawingState state) {
        // Stored first because buildSlices and startAngleDegrees read it.
        this.parent = parent;

        // State 4 stays on top of the stack for the whole method, and each of the three exit paths
        // pops it.
        var sm = state.getStateAt(0x4);
        state.stateStack.push(sm);

        buildSlices(state);

        var c = new Builder();

        // Only automatic labels that have a shape count toward the measured label extent; labels
        // with a custom layout are left out.
        for (DataLabelLayout item : items) {
            if (item != null && item.dataPoint.getCustomLayout() == null && item.shape != null) {
                c.add(item.shape);
            }
        }

        var bounds = new BoundsCalculator(false, false).measure(c);

        // When parent.isSupported accepts the measured extent, the first pass is discarded and
        // slices are rebuilt; both the label items and the current state's children are cleared so
        // the second pass does not add duplicates.
        if (parent.isSupported(bounds)) {
            items.clear();
            state.currentState().children.clear();

            buildSlices(state);
        }

        // There is nothing to arrange when no label items were produced, but the pushed state is
        // still popped.
        if (items == null || items.size() == 0) {
            state.popState();
            return ;
        }

        var labelLayout = new LabelLayout(items);

        // Stays null unless at least one run of two or more labels is found; when it stays null,
        // the method pops state and ends.
        ArrayList<LabelLayout.IndexPair> largeGroups = null;

        if (labelLayout.timeline.count != 0x0) {
            // Finds the first index whose label is not isSeparated from its predecessor; that
            // label becomes the walk's starting point.
            var firstLabel = 0x1;

            while (firstLabel < labelLayout.timeline.count) {
                if (!LabelLayout.isSeparated(labelLayout.getLabelAt(firstLabel - 0x1), labelLayout.getLabelAt(firstLabel))) {
                    break;
                }

                ++firstLabel;
            }

            // Every neighbour pair is separated: start from the first label.
            if (firstLabel >= labelLayout.timeline.count) {
                firstLabel = 0x0;
            }

            ArrayList<LabelLayout.IndexPair> groups = new ArrayList<>();

            int groupEnd;

            // With no such break, the walk starts at the first label whose quadrant side differs
            // from label 0's; if every label is on one side, it starts at 0.
            if (firstLabel == 0x0) {
                var axisAngle = LabelLayout.quadrantSide(labelLayout.getMinutes(0x0), true);
                groupEnd = 0x0;
                while (groupEnd < labelLayout.timeline.count && LabelLayout.quadrantSide(labelLayout.getMinutes(groupEnd), true) == axisAngle) {
                    ++groupEnd;
                }
                if (groupEnd >= labelLayout.timeline.count) {
                    groupEnd = 0x0;
                }
            } else {
                groupEnd = firstLabel;
            }

            firstLabel = groupEnd;
            // Walks once around all labels, wrapping indices from the start point. A label extends
            // the current run when it isSeparated from the previous label and lies on the same
            // side; otherwise a run of count+1 labels is recorded if count is above 0, and a new
            // run begins at this label. Example: with sides L,L,L,R and every pair isSeparated,
            // the walk starts at label 3; label 0 opens a run that labels 1 and 2 extend, giving
            // IndexPair(0, 3) after the loop.
            var quadrant = LabelLayout.quadrantSide(labelLayout.getMinutes(groupEnd), true);
            var prev = labelLayout.timeline.get(labelLayout.wrapIndex(firstLabel));
            var k = 0x1;
            var count = 0x0;

            while (k < labelLayout.timeline.count) {
                var i = labelLayout.wrapIndex(firstLabel + k);
                var q = LabelLayout.quadrantSide(labelLayout.getMinutes(i), true);
                var curr = labelLayout.getLabelAt(i);
                var separated = LabelLayout.isSeparated(prev, curr);
                if (separated && q == quadrant) {
                    ++count;
                } else {
                    if (count > 0x0) {
                        var x = groups;
                        var ip = new LabelLayout.IndexPair(groupEnd, count + 0x1);

                        x.add(ip);
                    }
                    groupEnd = i;
                    count = 0x0;
                }
                quadrant = q;
                prev = curr;
                k++;
            }

            // Closes a run that is still open when the walk ends.
            if (count > 0x0) {
                groups.add(new LabelLayout.IndexPair(groupEnd, count + 0x1));
            }

            if (groups.size() > 0x0) {
                largeGroups = groups;
            }
        }


        if (largeGroups == null) {
            state.popState();
            return;
        }

        for (LabelLayout.IndexPair group : largeGroups) {
            int centerIdx;
            int altIdx;

            // Picks the middle of each run: when isEven is false there is one centre, otherwise
            // two neighbouring labels. Example: with first 3 and length 5, the centre is 5 and
            // half is 2, so the steps place 6 and 4, then 7 and 3; with length 4, the centre is 5
            // and alt is 4, half is 1, and the step places 6 and 3.
            if (group.isEven()) {
                centerIdx = group.first + (group.second / 0x2);
                altIdx = centerIdx - 0x1;
            } else {
                centerIdx = (int)((double)group.first + Math.floor((double)group.second / 0x2));
                altIdx = centerIdx;
            }

            Bounds gb;

            if (!group.isEven()) {
                gb = labelLayout.timeline.get(labelLayout.wrapIndex(centerIdx)).bounds;
            } else {
                var lc = labelLayout.timeline.get(labelLayout.wrapIndex(centerIdx));
                var la = labelLayout.timeline.get(labelLayout.wrapIndex(altIdx));

                // When both middle labels of an even run are hidden, they are placed on either
                // side of the centre point of their overlap; when only one is hidden, it is placed
                // against the other's bounds.
                if (lc.hidden && la.hidden) {
                    var b = Bounds.intersect(lc.bounds, la.bounds);
                    b = new Bounds(b.x + (b.width / 0x2), b.y + (b.height / 0x2), 0x0, 0x0);

                    labelLayout.placeLabel(centerIdx, b, true);
                    labelLayout.placeLabel(altIdx, b, false);

                } else if (lc.hidden) {
                    labelLayout.placeLabel(centerIdx, la.bounds, true);
                } else if (la.hidden) {
                    labelLayout.placeLabel(altIdx, lc.bounds, false);
                }

                gb = Bounds.union(lc.bounds, la.bounds);
            }

            int half = (group.second - 0x1) / 0x2;
            var cIdx = centerIdx;
            var aIdx = altIdx;
            var combined = gb;

            // Grows outward by one label on each side per step, placing each label against the
            // union of the previous pair, so placement spreads from the middle to both ends of the
            // run.
            for (int step = 0x1; step <= half; ++step) {
                cIdx++;
                var nc = labelLayout.placeLabel(cIdx, combined, true);
                aIdx--;
                var na = labelLayout.placeLabel(aIdx, combined, false);
                combined = Bounds.union(nc, na);
            }

            // Then cascades past the run's outermost labels in both directions, starting from the
            // final union.
            labelLayout.cascadeLabels(cIdx, combined, true);
            labelLayout.cascadeLabels(aIdx, combined, false);
        }

        state.popState();
    }

    /**
     * Builds a box centred on the point packed into seed and reaching height either side on the
     * first coordinate and width either side on the second. Example: with centre (100, 50), width
     * 30 and height 40, the result is Bounds(60, 20, 80, 60).
     */
    public static Bounds makeBounds(long seed, float width, float height) {
        return new Bounds(Float.intBitsToFloat((int) seed) - height, MathUtil.unpackY(seed) - width, height * 0x2, width * 0x2);
    }

    public final void buildSlices(DrawingState state) {
        // No series means no slices and no label items.
        if (MathUtils.isZeroCount(seriesCount())) {
            return;
        }

        this.seed = this.parent.getMaxWidth();

        this.pieWidth = scaleForDepth(this.parent.getAscent());
        this.pieHeight = scaleForDepth(this.parent.getWidth());
        this.pieDepth = scaleForDepth(this.parent.getBaseline());

        this.baseBounds = makeBounds(this.seed, this.pieWidth, this.pieHeight);

        var bounds = new Bounds(this.seed, 0L);

        // For kind 9 the inner half-extents are the pie's half-extents scaled by raw property 23
        // as a percentage: 50 turns 100 and 80 into 50 and 40.
        if (this.chart2.getKind() == 0x9) {
            var pie = (DoughnutChart) this.chart2;
            var widthScaled = this.pieWidth * (int) pie.getSettings().getRawProperty(23) / 100.0F;
            var heightScaled = this.pieHeight * (int) pie.getSettings().getRawProperty(23) / 100.0F;

            bounds = makeBounds(this.seed, widthScaled, heightScaled);
        }

        this.scaledBounds = bounds;

        // Running start angle shared by all slices and, for kind 9, by all rings; it is never
        // reset between series.
        var nextStart = startAngleDegrees();

        // Non-doughnut kinds lay out only the first series, with a ring width of 0.
        var start = 0;
        var stop = 0x1;

        float pieWidth = 0x0;


        if (this.chart2.getKind() == 0x9) {
            // The ring width divides the gap between the outer half-width and the inner box's
            // half-height by the series count.
            pieWidth = (float) ((this.pieWidth - (this.scaledBounds.height / 0x2)) / seriesCount());
            start = 0x0;
            stop = seriesCount();
        }

        for (var k = start; k < stop; k++) {
            var series = (ChartSeries) this.chart2.getChildList().get(k);
            var geometry = new ArcGeometry(series, state);
            var startA = startAngleDegrees();
            var baseBounds = this.baseBounds;
            // Angles are computed for each series from the same start angle and the full pie box,
            // while nextStart keeps accumulating across series.
            var pieRadius = computeSliceAngles(startA, series.getData().getValues().getMeasures(), series.getData().getValues().getTotal(), baseBounds);
            var valuesList = series.getData().getValues().getMeasures();

            // Ring k's outer box is baseBounds inflated by -(seriesCount - k - 1) ring widths, and
            // its inner box is scaledBounds inflated by k ring widths. Example: with 3 series and
            // a ring width of 10, ring 0 uses -20 and 0, and ring 2 uses 0 and 20.
            float ringOffset = k * pieWidth;

            var offset = k + 1 - seriesCount();

            float x = pieWidth * offset;

            var spacingBounds = Bounds.inflate(this.baseBounds, x, x);
            var expandedBounds = Bounds.inflate(this.scaledBounds, ringOffset, ringOffset);

            for (var i = 0; i < pieRadius.length; i++) {
                // Null or NaN measures get no slice and no label, and computeSliceAngles already
                // gave them angle 0, so nextStart is unaffected.
                if (Measure.isNullOrNaN(valuesList[i])) {
                    continue;
                }

                var valueIndex = valuesList[i].start;

                var mapping = series.getPoint(valueIndex);
                var normalAngle = pieRadius[i];

                // The point's explosion becomes a translation matrix that moves both the slice box
                // and the inner box.
                var placement = placeLabel(nextStart, normalAngle, this.pieWidth, this.pieHeight, mapping.getExplosion(), state.strokeWidth, spacingBounds, this.parent.getFontKey());

                var geometryBounds = placement.transform(spacingBounds);
                var arcBounds = placement.transform(expandedBounds);

                // A zero-angle slice draws nothing but still gets a label item below.
                if (!MathUtils.isZero(normalAngle)) {

                    if (this.chart2.is3D()) {

                        var fa = this.pieDepth;

                        // Split the slice at quadrant borders so the side faces are drawn in order.
                        var s = nextStart % 0x168;
                        var span = s + pieRadius[i];

                        // Quadrants are 90-degree bands numbered by floor, so negative starts
                        // work: s of -90 lies in quadrant -1. Example: s 80 with sweep 120 ends at
                        // 200 and splits into (80, 10), (90, 90) and (180, 20). A sweep that ends
                        // exactly on a border adds a last part of size 0.
                        int startQuad = (int) Math.floor((double) s / 0x5a);
                        int endQuad = (int) Math.floor((double) span / 0x5a);

                        AngleSpan[] parts;

                        if (startQuad == endQuad) {
                            parts = new AngleSpan[1];
                            parts[0] = new AngleSpan(s, pieRadius[i]);
                        } else {
                            parts = new AngleSpan[endQuad - startQuad + 1];
                            double current = s;

                            for (int q = startQuad; q <= endQuad; q++) {
                                double nextQuad = (q + 1) * 0x5a <= span
                                        ? (q + 1) * 0x5a
                                        : span;
                                var size = nextQuad - current;
                                parts[q - startQuad] = new AngleSpan(current, size % 0x168);
                                current = nextQuad % 0x168;
                            }
                        }

                        // The bottom face is the top face moved by the depth along the second
                        // axis.
                        var flattenedMatrix = new Matrix2();
                        flattenedMatrix.translate(0x0, fa);

                        var arcs = new ArcSegment[parts.length];
                        // lowerStart stays NaN until a part starting in [0, 180) is seen; the
                        // sweeps of those parts add up into one outer side band.
                        double lowerStart = Double.NaN;
                        double lowerSweep = 0x0;

                        for (int q = 0x0; q < parts.length; q++) {
                            var part = parts[q];
                            var scaledRect = ArcGeometry.shrinkRect(geometryBounds, part.start);
                            var shiftedRect = flattenedMatrix.transform(scaledRect);
                            var topArc = new ArcSegment(scaledRect, part.start, part.sweep);
                            var bottomArc = new ArcSegment(shiftedRect, part.start + part.sweep, -part.sweep);
                            var paths = new ArrayList<PathNode>(0x2);
                            // Each part yields two edge faces that join the top arc and the
                            // shifted arc through their centres: topPath at the part's start edge
                            // and bottomPath at its end edge.
                            var topPath = geometry.buildPath(new long[]{
                                    topArc.getStartPoint(),
                                    topArc.getCenter(),
                                    bottomArc.getCenter(),
                                    bottomArc.getEndPoint()}, valueIndex, 50);
                            var bottomPath = geometry.buildPath(new long[]{
                                    topArc.getEndPoint(),
                                    topArc.getCenter(),
                                    bottomArc.getCenter(),
                                    bottomArc.getStartPoint()}, valueIndex, 75);
                            // Parts starting in [90, 270) add the end-edge face first; all other
                            // parts add the start-edge face first.
                            if (app.render.Comparisons.isAtLeast(part.start, 90) && part.start < 270) {
                                 paths.add(bottomPath);
                                 paths.add(topPath);
                            } else {
                                paths.add(topPath);
                                paths.add(bottomPath);
                            }

                            if (!MathUtils.isZero(part.sweep)) {
                                // Parts of size 0 insert nothing. Otherwise the insertion index
                                // comes from geometry's endAngle, width and startAngle fields,
                                // chosen by the band the part starts in, and is 0 for starts below
                                // -90. Each insertion adds two children, so endAngle and the
                                // band's matching field advance by 2, keeping later indices in
                                // step.
                                int labelAnchor = 0x0;

                                if (app.render.Comparisons.isAtLeast(part.start, -90) && part.start < 90) {
                                    labelAnchor = geometry.endAngle;
                                    geometry.width += 0x2;
                                } else if (app.render.Comparisons.isAtLeast(part.start, 90) && part.start < 270) {
                                    labelAnchor = geometry.endAngle - (geometry.width + geometry.startAngle);
                                    geometry.startAngle += 0x2;
                                } else if (app.render.Comparisons.isAtLeast(part.start, 270)) {
                                    labelAnchor = geometry.endAngle - geometry.width;
                                }

                                geometry.endAngle += 0x2;
                                geometry.parentNode.getChildren().insertAll(labelAnchor, paths);
                            }

                            if (app.render.Comparisons.isAtLeast(part.start, 0x0) && part.start < 180) {
                                lowerSweep += part.sweep;

                                if (Double.isNaN(lowerStart)) {
                                    lowerStart = part.start;
                                }
                            }

                            // Top arcs are kept so the top face can be outlined after the loop.
                            arcs[q] = topArc;
                        }

                        // Closed band made of the top arc, a line to the shifted arc, the shifted
                        // arc run backwards and a line back; it is filled with the point style and
                        // a gradient shaded over both arc boxes.
                        if (!Double.isNaN(lowerStart)) {
                            var shiftedRect = flattenedMatrix.transform(geometryBounds);

                            var topArc = new ArcSegment(geometryBounds, lowerStart, lowerSweep);
                            var bottomArc = new ArcSegment(shiftedRect, lowerStart + lowerSweep, -lowerSweep);
                            var lowerPath = new PathNode();
                            var lowerGeom = new Subpath();
                            lowerGeom.addArc(topArc);
                            lowerGeom.addLine(topArc.getEndPoint(), bottomArc.getStartPoint());
                            lowerGeom.addArc(bottomArc);
                            lowerGeom.addLine(bottomArc.getEndPoint(), topArc.getStartPoint());

                            lowerGeom.closed = true;

                            MathUtil.addItem(lowerPath.sourceData.subpaths, lowerGeom);

                            ReportUtils.fillCellValues(lowerPath, geometry.styleOwner.getPointStyle(valueIndex), geometry.getGraphics(), valueIndex);

                            lowerPath.fillStyle = ValueScale.shadeGradient(lowerPath.fillStyle, true, Bounds.union(geometryBounds, shiftedRect));

                            geometry.parentNode.getChildren().add(lowerPath);
                        }

                        // Top face: all part arcs chained, then lines from the last arc's end
                        // through the centre back to the first arc's start, closed; it is appended
                        // after the inserted side faces.
                        var backPath = new PathNode();
                        var backGeom = new Subpath();

                        backGeom.closed = true;

                        MathUtil.addItem(backPath.sourceData.subpaths, backGeom);

                        for (int q = 0x0; q < parts.length; q++) {
                            backGeom.addArc(arcs[q]);
                        }

                        backGeom.addPolyline(new long[]{
                                arcs[arcs.length - 1].getEndPoint(),
                                arcs[0].getCenter(),
                                arcs[0].getStartPoint()}, false);

                        ReportUtils.fillCellValues(backPath, geometry.styleOwner.getPointStyle(valueIndex), geometry.getGraphics(), valueIndex);
                        ReportUtils.fillMissingValue(backPath);

                        backPath.strokeStyle.lineJoin = 0x1;

                        geometry.parentNode.getChildren().add(backPath);
                    } else {

                        // A 2D slice is drawn in one call from both the slice box and the inner
                        // box.
                        geometry.drawArc(nextStart, normalAngle, geometryBounds, arcBounds, valueIndex);
                    }

                }

                // Every non-null slice gets a label item, and the running start angle advances by
                // the slice's angle.
                var textItem = DataLabelLayout.createRotated(this.axis, valueIndex, series, geometryBounds, arcBounds, this.pieDepth, nextStart, pieRadius[i]);
                addItem(textItem);
                nextStart += pieRadius[i];
            }
        }
    }

    @Override
    public final void addCategoryLabels(TrendlineLayout trendline, DrawingState state) {
        // One label per value of the first series, paired with that series' point at the same
        // index.
        var labels = getValues(getFirstSeries());

        for (int i = 0; i < labels.length; i++) {
            var mapping = getFirstSeries().getPoint(i);
            var label = labels[i];

            trendline.addLabel(createLabel(i, mapping, trendline, state), label, null);
        }
    }

    /**
     * Returns the translation that explodes a slice: the identity when the shift is 0 or less,
     * otherwise a move along the slice's mid-angle scaled by offsetShift percent of the radii,
     * pulled back so the slice's box stays inside the area packed in pieX.
     */
    public static Matrix2 placeLabel(double startAngle, double normalAngle, float width, float height,
                                             int offsetShift, long pieX, Bounds originalBounds, Bounds scaledBounds) {

        if (offsetShift <= 0) {
            return new Matrix2();
        }

        // Adding 90 undoes the -90 from startAngleDegrees, and center is the mid-angle in radians.
        // Example: a start of -90 and a sweep of 90 give a center of 45 degrees; with shift 20 and
        // width and height 100, the move is about 14.1 on the first axis and -14.1 on the second.
        startAngle = startAngle + 90;
        double center = (startAngle + (normalAngle / 0x2)) * 0.017453292519943295;

        float offX = offsetShift / 100f;
        float offsetWidth = height * offX * (float) Math.sin(center);
        float offsetHeight = -(offX * width) * (float) Math.cos(center);

        // The slice's box starts from the ellipse centre and both arc end points; each crossing of
        // 0 or 360, 90, 180 or 270 in the shifted angles then pushes one side out to the ellipse
        // edge.
        var fa = originalBounds.x;
        var fb = fa + (originalBounds.width / 0x2);
        var oa = originalBounds.y;
        var l = oa + (originalBounds.height / 0x2);
        double br = startAngle + normalAngle;
        var arc = new ArcSegment(originalBounds, startAngle - 90, normalAngle);
        var q = arc.getStartPoint();
        var v = arc.getEndPoint();

        var x = MathUtils.min(fb, Float.intBitsToFloat((int) q), Float.intBitsToFloat((int) v));
        var y = MathUtils.min(l, MathUtil.unpackY(q), MathUtil.unpackY(v));
        var maxX = MathUtils.max(fb, Float.intBitsToFloat((int) q), Float.intBitsToFloat((int) v));
        var maxY = MathUtils.max(l, MathUtil.unpackY(q), MathUtil.unpackY(v));

        if (MathUtils.lessOrEqual(startAngle, 0) && br > 0x0 || MathUtils.lessOrEqual(startAngle, 360) && br > 360) {
            y = originalBounds.y;
        }

        if (MathUtils.lessOrEqual(startAngle, 90) && br > 90) {
            maxX = originalBounds.getRight();
        }

        if (MathUtils.lessOrEqual(startAngle, 180) && br > 180) {
            maxY = originalBounds.getBottom();
        }

        if (MathUtils.lessOrEqual(startAngle, 270) && br > 270) {
            x = originalBounds.x;
        }

        var w = maxX - x;
        var h = maxY - y;
        // The box is moved into scaledBounds' coordinates before it is clamped.
        x += scaledBounds.x;
        y += scaledBounds.y;
        var movedX = x + offsetWidth;
        var movedY = y + offsetHeight;

        // Keep the exploded slice inside the available area.
        if (movedY < 0x0 || movedY + h > MathUtil.unpackHeight(pieX)) {
            if (movedY < 0x0) {
                offsetHeight = -y;
            } else {
                offsetHeight = MathUtil.unpackHeight(pieX) - (y + h);
            }

            // The other offset is recomputed from the mid-angle's tangent, so the clamped slice
            // keeps moving along its own direction.
            offsetWidth = -offsetHeight * (float) Math.tan(center);

            movedX = x + offsetWidth;
            movedY = y + offsetHeight;
        }

        // Horizontal clamp against the width packed in pieX's low 32 bits, adjusting the vertical
        // offset by the tangent in the same way; because it runs after the vertical clamp, it can
        // move the slice vertically again.
        if (movedX < 0x0 || movedX + w > Float.intBitsToFloat((int) pieX)) {
            if (movedX < 0x0) {
                offsetWidth = -x;
            } else {
                offsetWidth = Float.intBitsToFloat((int) pieX) - (x + w);
            }

            offsetHeight = -offsetWidth / (float) Math.tan(center);
        }

        var adjust = new Matrix2();
        adjust.translate(offsetWidth, offsetHeight);

        return adjust;
    }

    /**
     * Converts values into angles that give each slice its share of area rather than of arc, so on
     * an ellipse equal values can get different angles. Zero, null or NaN entries get 0 and leave
     * the running sum unchanged.
     */
    public static double[] computeSliceAngles(double startAngle, Measure[] values, double total, Bounds bounds) {
        var angles = new double[values.length];

        if (values.length == 0) {
            return angles;
        }

        // 360 sectors of one degree each, starting at startAngle.
        var arcSegments = new double[0x168];

        // Area of each one-degree sector, from Heron's formula.
        for (var j = 0; j < arcSegments.length; j++) {

            // Each sector is approximated by the triangle between its two arc end points and the
            // centre.
            var arc = new ArcSegment(bounds, startAngle, 1);

            var q = arc.getStartPoint();
            var v = arc.getEndPoint();
            var m = arc.getCenter();

            var aSq = Math.pow(Float.intBitsToFloat((int) v) - Float.intBitsToFloat((int) q), 0x2);
            var a = CommonUtils.distance(MathUtil.unpackY(v) - MathUtil.unpackY(q), 0x2, aSq);

            var bSq = Math.pow(Float.intBitsToFloat((int) v) - Float.intBitsToFloat((int) m), 0x2);
            var b = CommonUtils.distance(MathUtil.unpackY(v) - MathUtil.unpackY(m), 0x2, bSq);

            var cSq = Math.pow(Float.intBitsToFloat((int) m) - Float.intBitsToFloat((int) q), 0x2);
            var c = CommonUtils.distance(MathUtil.unpackY(m) - MathUtil.unpackY(q), 0x2, cSq);

            var s = (a + b + c) / 0x2;

            arcSegments[j] = Math.sqrt((s - c) * ((s - b) * ((s - a) * s)));

            startAngle += 1;
        }

        // Total area of the approximated ellipse.
        double length = 0x0;

        for (var i = 0; i < arcSegments.length; i++) {
            length += arcSegments[i];
        }

        var idx = 0x0;
        double a = 0x0;
        float arcLength = 0x0;
        double carry = 0x0;

        for (var i = 0; i < values.length; i++) {
            if (Measure.isNullOrNaN(values[i]) || MathUtils.isZero(values[i].value())) {
                angles[i] = 0;
                continue;
            }

            arcLength += Math.abs(values[i].floatValue());

            // The target is the cumulative share of the total area up to and including this value.
            var target = (arcLength / total) * length;

            var startIdx = idx;

            while (idx < arcSegments.length && a < target) {

                a += arcSegments[idx];

                ++idx;
            }

            // b is the fraction of the last crossed sector that overshoots the target; it is
            // subtracted here and carried into the next slice, and it is added back on the final
            // entry. Example: for a circle of equal sectors with values 1 and 6 and total 7, the
            // first target of 51.43 is crossed at 52 sectors, giving 51.43 degrees and a carry of
            // 0.57; the second crosses the remaining 308 sectors with no overshoot, giving 308.57,
            // for a total of 360.
            var b = (a - target) / arcSegments[idx - 0x1];

            int c = idx - startIdx;

            var end = (c - b) + carry;

            if (i == values.length - 1) {
                end += b;
            }

            angles[i] = end;
            carry = b;
        }

        return angles;
    }
}

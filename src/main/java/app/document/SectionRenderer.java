/*
 * Draws the series of a chart that is held as a ReferenceRecord. A 3D chart is drawn as faces
 * projected through ValueScale, and a 2D chart as line runs plus markers. render visits the series
 * in getSeriesIndex order and adds lines, markers and data labels into builders taken from the
 * DrawingState. After the series it adds the plus and minus extras, connector lines between the
 * first and last visible series, and trendlines. renderRuns turns one run of packed long points
 * into path shapes. It uses buildKeyIndex to thin the points and rangeMax to decide which point's
 * format governs each piece.
 */
package app.document;

import app.document.lib.FlagSet;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.IntSparseMap;
import app.render.LongList;
import app.render.MathUtil;
import app.render.PaintFactory;
import app.render.PathNode;
import app.render.Subpath;
import java.util.ArrayList;

public final class SectionRenderer extends ChartDrawer
{
    /**
     * Refers to the same object as the chart passed to the constructor, so the constructor fails
     * with ClassCastException for any chart that is not a ReferenceRecord.
     */
    public ReferenceRecord record;

    @Override
    public final ShapeBounds createLabel(int index, LabelData label, TrendlineLayout trendLayout,
            DrawingState paintContext)
    {
        // 3D charts get framed labels. 2D charts use the bounds layout, which takes a boolean
        // setting read from the record.
        if (record.is3D())
        {
            return XmlUtil.createFrame(index, label, trendLayout.labelWidth, trendLayout.getScale(),
                    paintContext);
        }
        return XmlUtil.createBoundsLayout(true, (Boolean) record.getSettings().getRawProperty(24), index, label,
                trendLayout.labelWidth, trendLayout.getScale(), paintContext);
    }

    public SectionRenderer(Chart chart)
    {
        super(chart);
        record = (ReferenceRecord) chart;
    }

    @Override
    public final void render(FontMetrics metrics, DrawingState state)
    {
        // The regressor is rendered before any series, so its output goes into the state ahead of
        // the series shapes.
        getRegressor().render(metrics, state);
        for (int index = 0; index < record.getSeries()
                .size(); index++)
        {
            int seriesIndex = record.getSeriesIndex(index);
            ChartSeries series = (ChartSeries) record.getSeries()
                    .get(seriesIndex);
            // Each long holds one point of the series. The 3D branch and the 2D branch below both
            // build on this array.
            long zip[] = metrics.getWidths(series);
            if (record.is3D())
            {
                ValueScale bezier = new ValueScale(metrics, series, state, index,
                        (Integer) record.getSettings().getRawProperty(10));
                Builder builder = new Builder();
                // Each 3D series inserts its builder at position 0 of layer 8, so series drawn
                // later sit ahead of earlier ones in that layer's child list.
                state.getStateAt(8).insertChild(0, builder);
                long points[] = bezier.project(zip);
                long basePoints[] = bezier.projectBase(points);
                float depths[] = ValueScale.computeDepths(zip);
                // Each face joins points k and k+1 with their base points, in the order base, top,
                // next top, next base. n points therefore give n-1 faces.
                for (int k = 0; k < zip.length - 1; k++)
                {
                    long point[] = new long[4];
                    point[0] = basePoints[k];
                    point[1] = points[k];
                    point[2] = points[k + 1];
                    point[3] = basePoints[k + 1];
                    builder.add(bezier.createFace(point, false, k, depths[k]));
                }

                if ((Boolean) record.getSettings().getRawProperty(5))
                {
                    long d = bezier.toScreen(metrics.getMaxWidth());
                    addBarLines(bezier.project(zip), d, state, builder);
                }
                long projected[] = bezier.project(zip);
                addAll(DataLabelLayout.createAllDefault(axis, series, projected));
                // 3D series are finished here and skip all of the 2D segment and marker logic
                // below.
                continue;
            }
            Builder layer = state.getStateAt(16);
            // The layer is pushed here and popped by state.popState at the end of the iteration,
            // so each 2D series balances the stack.
            state.stateStack.push(layer);
            int offsets[] = metrics.getOffsets(series);
            boolean isXValueType = (Boolean) record.getSettings().getRawProperty(25) || series.smooth;
            // The points are split into separate runs using offsets, and each run is drawn on its
            // own as a non-curved path.
            long segments[][] = ReportUtils.splitSegments(zip, offsets);
            for (int i1 = 0; i1 < segments.length; i1++)
            {
                long segment[] = segments[i1];
                renderRuns(segment, false, state, series, false, isXValueType);
            }

            Builder desc = ReportUtils.chooseCellLayout(state, series);
            // isEmpty is true when the marker's flag set lacks flag 1. In that case the marker is
            // given a size derived from the line width, and flag 1 is cleared once the markers are
            // drawn.
            boolean isEmpty = !((FlagSet) series.getMarker().properties.values).contains(1);
            if (isEmpty)
            {
                Shape lineShape = series.getFormat()
                        .getLine()
                        .getShape();
                double d1 = 0.0D;
                if (lineShape != null && lineShape.hasProperty(0))
                {
                    d1 = lineShape.getLength();
                } else
                {
                    d1 = state.styles.getLineStyles()
                            .getStyle(series.index).width / 12700D;
                }
                // Worked example: a line width of 25400 gives d1 = 2, so the marker size is
                // (int)(2*2+3) = 7.
                int i = (int) ((d1 * 2D) + 3D);
                series.getMarker().setSize(i);
            }
            for (int i = 0; i < zip.length; i++)
            {
                Measure xValue = series.getValue(i);
                // Points with a missing x are skipped. The y is fetched from the values at
                // xValue.start, not at i.
                if (Measure.isNullOrNaN(xValue))
                {
                    continue;
                }
                Measure yValue = series.getValues()
                        .getPoint(xValue.start);
                // No marker is added when y is missing or when shouldDisplayMarker returns true
                // for either filter.
                boolean skip = Measure.isNullOrNaN(yValue)
                        || ReportUtils.shouldDisplayMarker(record.getPrimaryFilter(), xValue.value())
                        || ReportUtils.shouldDisplayMarker(record.getSecondaryFilter(), yValue.value());
                if (!skip && yValue.isDefined())
                {
                    LabelData pointFormat = series.getPointFormat(series.indexOf(xValue));
                    XmlUtil.addRecordIfVisible(zip[i], pointFormat.getStyle(), series.index, state, desc);
                }
            }

            if (isEmpty)
            {
                ((FlagSet) series.getMarker().properties.values).flags.clear(1);
            }
            addAll(DataLabelLayout.createAllDefault(axis, series, zip));
            state.popState();
        }

        // These additions are made once for the whole chart, after every series has been drawn.
        if ((Boolean) record.getSettings().getRawProperty(5))
        {
            addPlus(metrics, state);
        }
        if ((Boolean) record.getSettings().getRawProperty(7))
        {
            addMinus(metrics, state);
        }
        // Connector lines are drawn only for 2D charts that have a defined target and at least two
        // visible series. Point i of the first series is joined to point i of the last series only
        // when all four coordinates are defined.
        if (record.getTarget() != null && record.getTarget().defined && !record.is3D()
                && record.getVisibleSeries().getCount() > 1)
        {
            ChartSeries firstSeries = record.getVisibleSeries()
                    .get(0);
            ChartSeries lastSeries = record.getVisibleSeries()
                    .get(record.getVisibleSeries()
                            .getCount() - 1);
            // The corner size depends only on the target's gap width, so it is measured once
            // outside the loop.
            float corner = metrics.measure(1, record.getTarget().gapWidth, 0);
            for (int i = 0; i < firstSeries.getPointCount(); i++)
            {
                Measure firstX = firstSeries.getCategories().getPoint(i);
                Measure firstY = firstSeries.getValues().getPoint(i);
                Measure lastX = lastSeries.getCategories().getPoint(i);
                Measure lastY = lastSeries.getValues().getPoint(i);
                if (!Measure.isNullOrNaN(firstX) && !Measure.isNullOrNaN(firstY) && !Measure.isNullOrNaN(lastX) && !Measure.isNullOrNaN(lastY))
                {
                    SeriesConnector.draw(metrics.computeOffset(firstX.value(), firstY.value()),
                            metrics.computeOffset(lastX.value(), lastY.value()), corner, record.getTarget(), state);
                }
            }

        }
        // Trendlines are added last, after the series and connectors.
        TrendlineWriter.addTrendlines(record, metrics, state);
    }

    /**
     * Builds a new Builder from one run of points and adds it to the current state. With isCurved,
     * the thinned points form one path filled with area styles. Plain lines (no scatter, no
     * smoothing) are cut into polylines wherever the point format changes. Any other case becomes
     * bezier segments that are grouped into paths ending at break points.
     */
    public static void renderRuns(long zip[], boolean isReversed, DrawingState paintContext,
            ChartSeries dataSeries, boolean isCurved, boolean useScatter)
    {
        // A run of zero or one point draws nothing and adds no Builder.
        if (zip.length <= 1)
        {
            return;
        }
        Builder bitmap = null;
        if (isCurved)
        {
            IntSparseMap<Long> indexMap = buildKeyIndex(zip, dataSeries);
            long points[] = toLongArray(indexMap);
            bitmap = new Builder();
            PathNode shape = new PathNode();
            // The curved path is built from straight points unless scatter or smoothing is set, in
            // which case bezier control points are computed first.
            Subpath path = !useScatter && !dataSeries.smooth
                    ? Subpath.fromPoints(points, isReversed, false)
                    : Subpath.fromBezierPoints(XmlUtil.computeBezierControls(points, false));
            MathUtil.addItem(shape.sourceData.subpaths, path);
            ReportUtils.layoutAndFill(shape, bitmap, dataSeries.getFormat(), paintContext.styles.getAreaStyles(),
                    dataSeries.index);
        } else if (!useScatter && !dataSeries.smooth)
        {
            bitmap = new Builder();
            IntSparseMap<Long> indexMap = buildKeyIndex(zip, dataSeries);
            LongList pointList = new LongList();
            LabelData previousFormat = null;
            // pointList gathers points until the format changes or the last point is reached. It
            // is then drawn with the format that was in effect, and the current point is kept to
            // start the next piece so the pieces join. With formats A, A, B at i = 0..2, p0, p1
            // and p2 are drawn as A, and p2 starts the next list.
            for (int i = 0; i < indexMap.size; i++)
            {
                // rangeMax gives the larger of the original indices at i and i+1, which is the end
                // point of the segment starting at i.
                int key = rangeMax(i, indexMap);
                LabelData format = dataSeries.getPointFormat(key);
                if (i == 0)
                {
                    previousFormat = format;
                }
                long map = ((Long) indexMap.valueAt(i)).longValue();
                pointList.add(map);
                boolean labelChanged = format != previousFormat;
                boolean atEnd = i == indexMap.size - 1;
                // Despite its name, isFirst is true for every i > 0. This prevents a flush at i ==
                // 0, so a one-point polyline is never drawn.
                boolean isFirst = i > 0;
                if ((labelChanged || atEnd) && isFirst)
                {
                    PaintFactory defaultRenderContext = new PaintFactory();
                    MathUtil.addItem(defaultRenderContext.paths, Subpath.fromList(pointList,
                            true, false));
                    PathNode shape = new PathNode(defaultRenderContext);
                    ReportUtils.layoutAndFill(shape, bitmap, previousFormat, paintContext.styles.getLineStyles(),
                            dataSeries.index);
                    if (shape.strokeStyle != null)
                    {
                        shape.strokeStyle.mode = 1;
                    }
                    pointList.clear();
                    pointList.add(map);
                }
                previousFormat = format;
            }

        } else
        {
            IntSparseMap<Long> indexMap = buildKeyIndex(zip, dataSeries);
            long controls[] = XmlUtil.computeBezierControls(toLongArray(indexMap),
                    false);
            bitmap = new Builder();
            LongList pointList = new LongList();
            StyleSet style = paintContext.styles.getLineStyles();
            int runIndex = 0;
            // Each bezier segment shares its first point with the end of the previous one.
            for (int k = 0; k < controls.length - 3; k += 3)
            {
                long segment[] = new long[4];
                segment[0] = controls[k];
                segment[1] = controls[k + 1];
                segment[2] = controls[k + 2];
                segment[3] = controls[k + 3];
                if (pointList.size > 0)
                {
                    // Before this, pointList ends with the previous segment's last point. Removing
                    // it before the insert keeps that point only once.
                    pointList.removeAt(pointList.size - 1);
                }
                pointList.insertAll(pointList.size, segment, segment.length);
                // runIndex counts segments. key and nextKey are the end indices of this segment
                // and the next one, and rangeMax returns -1 past the last entry, which the nextKey
                // > 0 test excludes.
                int key = rangeMax(runIndex, indexMap);
                boolean atBreak = dataSeries.breakPoints.contains(key);
                int nextKey = rangeMax(++runIndex, indexMap);
                boolean nextAtBreak = nextKey > 0 && dataSeries.breakPoints.contains(nextKey);
                // With 7 control values, k takes the values 0 and 3, and 3 == 7 - 4, so the second
                // segment always flushes the path.
                boolean atLast = k == controls.length - 4;
                boolean flush = atBreak || nextAtBreak || atLast;
                if (flush)
                {
                    PathNode shape = new PathNode();
                    LabelData format = dataSeries.getPointFormat(key);
                    ArrayList paths = shape.sourceData.subpaths;
                    Subpath path = new Subpath();
                    path.closed = false;
                    path.setPoints(pointList);
                    MathUtil.addItem(paths, path);
                    ReportUtils.layoutAndFill(shape, bitmap, format, style, dataSeries.index);
                    pointList.clear();
                }
            }

        }
        // A clip is attached only when the clip box is non-empty; otherwise the builder has no
        // clip.
        if (!paintContext.clipBox.isEmpty())
        {
            bitmap.clip = PaintFactory.createClip(paintContext.clipBox);
        }
        paintContext.currentState()
                .add(bitmap);
    }

    /**
     * Keeps the first and last points always. Any other point is kept when its format differs from
     * that of the last kept point, or when it lies more than 12700 from that point. Points 5000
     * apart with one format keep p0, skip p1 and p2, and keep p3 at 15000. Keys are the original
     * indices, which lets rangeMax and getPointFormat map back to the series.
     */
    public static IntSparseMap<Long> buildKeyIndex(long zip[], ChartSeries dataSeries)
    {
        IntSparseMap<Long> keyMap = new IntSparseMap<Long>();
        LabelData prevLabel = dataSeries.getPointFormat(0);
        long prevKey = zip[0];
        long finalKey = zip[zip.length - 1];
        keyMap.set(0, prevKey);
        keyMap.set(zip.length - 1, finalKey);
        for (int i = 1; i < zip.length; i++)
        {
            float curDist = GraphicsUtils.distanceBetweenPoints(prevKey, zip[i]);
            LabelData curLabel = dataSeries.getPointFormat(i);
            if (curLabel != prevLabel || curDist > 12700F)
            {
                keyMap.set(i, zip[i]);
                prevKey = zip[i];
                prevLabel = curLabel;
            }
        }

        return keyMap;
    }

    /**
     * Copies the map's values in its index order, dropping the keys.
     */
    public static long[] toLongArray(IntSparseMap<Long> map)
    {
        long zip[] = new long[map.size];
        for (int i = 0; i < map.size; i++)
        {
            zip[i] = ((Long) map.valueAt(i)).longValue();
        }

        return zip;
    }

    /**
     * For keys 0, 3, 7: index 0 gives 3, index 1 gives 7, index 2 gives 7, and index 3 gives -1.
     */
    public static int rangeMax(int index, IntSparseMap<Long> map)
    {
        if (index > map.size - 1)
        {
            return -1;
        }
        int key0 = map.keyAt(index);
        if (index == map.size - 1)
        {
            return key0;
        } else
        {
            return Math.max(key0, map.keyAt(index + 1));
        }
    }
}

/*
 * Draws band indicator segments for each series of a chart. render goes through the series and
 * their points, paintSide chooses the upper band, the lower band or both by the indicator's
 * period, and paintSegment builds the path for one segment. Points are packed into longs: the low
 * 32 bits hold x as float bits, and y is read with MathUtil.unpackY. Builders are pushed onto the
 * drawing state stack: one for the whole pass and one for each series, which is translated to the
 * series' slot in range charts.
 */
package app.document;

import app.render.Builder;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.Subpath;
import app.util.CommonUtils;

public final class SeriesRenderer {

    public SeriesRenderer(Chart chart) {
        this.chart = chart;
    }

    /**
     * n picks which coordinate qb1 replaces: 0 replaces x, any other value replaces y. On a
     * log-scale axis a qb1 near zero leaves the original coordinate in place. Example: qb1 of 0
     * with n 0 on a log category axis keeps x as qb2.
     */
    public final long computeOffset(FontMetrics lv, int n, Measure qb1,
            Measure qb2, Measure qb3) {

        double x = qb2.getValue();
        double y = qb3.getValue();
        // The tolerance is 10 raised to the smaller of -10 and the value's magnitude, so it is
        // never above 1e-10.
        boolean nearZero = MathUtils.nearlyEqual(
                qb1.getValue(), 0,
                Math.pow(10,
                        Math.min(-10,
                                MathUtils.magnitude(qb1.getValue()))));

        AxisChart axisChart = (AxisChart) (chart instanceof AxisChart ? chart : null);

        if (n == 0) {
            x = (axisChart.getCategoryAxis().isLogScale() && nearZero)
                    ? qb2.getValue()
                    : qb1.getValue();
        } else {
            y = (axisChart.getValueAxis().isLogScale() && nearZero)
                    ? qb3.getValue()
                    : qb1.getValue();
        }

        return lv.computeOffset(x, y);

    }

    public final void paintSide(FontMetrics lv,
                            BandIndicator qw,
                            DrawingState ca,
                            Measure qb1,
                            Measure qb2) {

        // Band mode 3 starts the segment at the offset of the indicator's average. Other modes
        // start at the point itself.
        long i1 = (qw.bandMode == 3)
                ? computeOffset(lv, qw.priceSource, qw.getAverage(), qb1, qb2)
                : lv.computeOffset(qb1.getValue(), qb2.getValue());

        // Period 0 draws both bands, 2 only the upper band, 1 only the lower band. Bands are
        // computed on first need.
        if (qw.period == 0 || qw.period == 2) {

            if (qw.upperBand == null) {
                qw.computeBands();
            }

            paintSegment(lv, qw, ca, i1, qb1, qb2, qw.upperBand.getPoint(qb1.start));

        }

        if (qw.period == 0 || qw.period == 1) {

            if (qw.lowerBand == null) {
                qw.computeBands();
            }

            paintSegment(lv, qw, ca, i1, qb1, qb2, qw.lowerBand.getPoint(qb1.start));

        }

    }

    public final void paintSegment(FontMetrics lv, BandIndicator qw,
            DrawingState ca2, long i, Measure qb2, Measure qb3,
            Measure qb1) {

        long i1 = computeOffset(lv, qw.priceSource, qb1, qb2, qb3);
        PathNode fa;

        // When enabled, the path is a plain line from start to end. Otherwise it is a stem plus a
        // cap that crosses the end point.
        if (qw.enabled) {
            fa = PathNode.fromPoints(i, i1);
        } else {

            int n = qw.priceSource;
            // The stem counts as vertical when both x values match. If y also matches, the segment
            // has zero length and the orientation comes from the price source and axis reversal.
            // Example: source 1 on an axis that is not reversed gives horizontal.
            boolean vertical = MathUtils.nearlyEqual(Float.intBitsToFloat((int) i),
                    Float.intBitsToFloat((int) i1));

            if (vertical
                    && MathUtils.nearlyEqual(MathUtil.unpackY(i),
                            MathUtil.unpackY(i1))) {

                vertical = (n == 1)
                        ^ !((AxisChart) (chart instanceof AxisChart ? chart : null)).getValueAxis().isReversed();

            }

            // Example: a pen width of 2 puts the cap 1 unit to each side of the end point.
            float w2 = ca2.pathBuilder.width / 2.0f;

            fa = new PathNode();

            // cap segment across the end point, half a line width to each side
            float x1 = Float.intBitsToFloat((int) i1);
            float y1;

            if (vertical) {
                x1 -= w2;
                y1 = MathUtil.unpackY(i1);
            } else {
                y1 = MathUtil.unpackY(i1) - w2;
            }

            Subpath cap = Subpath.line(MathUtil.packPoint(x1, y1),
                    vertical
                            ? MathUtil.packPoint(Float.intBitsToFloat((int) i1) + w2, MathUtil.unpackY(i1))
                            : CommonUtils.offsetPoint(i1, w2, Float.intBitsToFloat((int) i1)));
            Subpath stem = Subpath.line(i, i1);

            MathUtil.addItem(fa.shape.segments, cap);
            MathUtil.addItem(fa.shape.segments, stem);

        }

        // The path is stroked with the indicator's line style before it joins the current builder.
        ReportUtils.applyStroke(fa, qw.getLineStyle(), null, ca2.pathBuilder.getStroke(), 0);
        ca2.currentState().add(fa);
    }

    /**
     * Draws only when lv.getCount2() is 1. The outer builder from state 14 and each series'
     * builder are pushed, and each is popped in reverse order so points land in their own series.
     */
    public final void render(FontMetrics lv, DrawingState ca2) {

        if (lv.getCount2() != 1) {
            return;
        }

        Builder r1 = ca2.getStateAt(14);

        ca2.stateStack.push(r1);

        for (int i = 0; i < chart.getChildList().size(); i++) {

            ChartSeries qs = chart.getChildList().get(i);

            long i0 = 0;

            // In a range chart that is not fixed, each series is shifted within its category slot
            // by the bar offset plus the centring term. Direction 0 shifts along negative y, and
            // any other direction shifts along x.
            if (chart.isRange() && !chart.isFixed()) {

                CategoryPlot cp = (CategoryPlot) chart;

                int count = cp.getChildList().size();

                float bo = lv.measure(count, cp.getGapWidth(), cp.getOverlap());

                float center = CommonUtils.centerOffset(count, bo, bo, 2.0f);

                float shift = BarRenderer.computeOffset(bo, count, i, cp.getOverlap(),
                        cp.getCategoryAxis().isAscending()) + center;

                if (cp.getDirection() == 0) {
                    i0 = MathUtil.packPoint(0f, -shift);
                } else {
                    i0 = MathUtil.packPoint(shift, 0f);
                }

            }

            Builder r2 = new Builder();

            ca2.currentState().add(r2);
            ca2.stateStack.push(r2);

            // A transform is set only when the shift is nonzero.
            if (!MathUtil.isZero(i0)) {
                ca2.currentState().transform = new Matrix2();
                ca2.currentState().transform.translate(Float.intBitsToFloat((int) i0), MathUtil.unpackY(i0));
            }

            for (int j = 0; j < qs.getPointCount(); j++) {

                final Measure x0 = qs.getStartValues().valueAt(j);
                final Measure x1 = qs.getEndValues().valueAt(j);

                // Points missing a start or an end value are skipped.
                if (Measure.isNullOrNaN(x0)
                        || Measure.isNullOrNaN(x1)) {
                    continue;
                }

                if (qs.firstIndicator != null) {
                    paintSide(lv, qs.firstIndicator, ca2, x0, x1);
                }
                if (qs.secondIndicator != null) {
                    paintSide(lv, qs.secondIndicator, ca2, x0, x1);
                }

            }

            ca2.popState();

        }

        ca2.popState();

    }

    public Chart chart;

}

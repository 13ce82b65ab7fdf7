package app.document;

import app.render.Builder;

/**
 * Draws a stock chart group (c:stockChart): each series as line runs with its markers, then the
 * drop lines (setting 5), the high-low lines between the highest and lowest series at each
 * category (setting 7), and the up/down bars (setting 26) from the first series (open) to the
 * last (close), as a line chart draws them.
 */
public final class MarkerDrawer extends ChartDrawer {

    public MarkerDrawer(Chart chart) {
        super(chart);
    }

    @Override
    public final void render(FontMetrics metrics, DrawingState state) {
        getRegressor().render(metrics, state);
        for (ChartSeries series : chart.getChildList()) {
            Builder layer = state.getStateAt(16);
            // Pushed for this series' runs and markers, popped once they are added.
            state.stateStack.push(layer);
            long[] points = metrics.getWidths(series);
            // Each segment is drawn as a separate run, so gaps between segments stay open.
            for (long[] segment : ReportUtils.splitSegments(points, metrics.getOffsets(series))) {
                SectionRenderer.renderRuns(segment, false, state, series, false, false);
            }
            for (int i = 0; i < points.length; i++) {
                if (Measure.isNullOrNaN(series.getValues().getPoint(i))) {
                    continue;
                }
                XmlUtil.addRecordIfVisible(points[i], series.getPointFormat(i).getStyle(), series.index, state, layer);
            }
            addAll(DataLabelLayout.createAllDefault(axis, series, points));
            state.popState();
        }

        if ((Boolean) chart.getSettings().getRawProperty(5)) {
            addPlus(metrics, state);
        }
        if ((Boolean) chart.getSettings().getRawProperty(7)) {
            addMinus(metrics, state);
        }
        UpDownBars bars = (UpDownBars) chart.getSettings().getRawProperty(26);
        int count = chart.getChildList().size();
        if (bars != null && bars.defined && count > 1) {
            ChartSeries open = chart.getChildList().get(0);
            ChartSeries close = chart.getChildList().get(count - 1);
            // The bars take the category width that the gap leaves, as bars of one series do.
            float width = metrics.measure(1, bars.gapWidth, 0);
            for (int i = 0; i < open.getPointCount(); i++) {
                Measure openX = open.getCategories().getPoint(i);
                Measure openY = open.getValues().getPoint(i);
                Measure closeX = close.getCategories().getPoint(i);
                Measure closeY = close.getValues().getPoint(i);
                if (Measure.isNullOrNaN(openX) || Measure.isNullOrNaN(openY) || Measure.isNullOrNaN(closeX)
                        || Measure.isNullOrNaN(closeY)) {
                    continue;
                }
                SeriesConnector.draw(metrics.computeOffset(openX.value(), openY.value()),
                        metrics.computeOffset(closeX.value(), closeY.value()), width, bars, state);
            }
        }
        TrendlineWriter.addTrendlines(chart, metrics, state);
    }
}

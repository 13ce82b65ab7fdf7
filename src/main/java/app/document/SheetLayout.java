/*
 * Draws a scatter chart. Series that are hidden, or whose line is not visible, are skipped. For
 * each remaining series, the regressor is prepared, the series' widths and offsets are split into
 * segments and rendered, and the default data labels are added. Trendlines are added once, after
 * all series.
 */
package app.document;

public final class SheetLayout extends ChartDrawer {

    public ScatterChart sheet;

    public SheetLayout(Chart ch1)
    {
        super(ch1);

        // Throws ClassCastException if the chart is not a ScatterChart.
        sheet = (ScatterChart)ch1;
    }

    @Override
    public final void render(FontMetrics metrics, DrawingState state)
    {
        for (ChartSeries series : sheet.getChildList()) {

            if ((series.getFormat().isHidden()) || (!series.getFormat().getLine().isVisible()))
                continue;
            getRegressor().prepare(metrics, state);

            long[] values = metrics.getWidths(series);
            int[] offsets = metrics.getOffsets(series);

            ReportUtils.renderSegmentList(ReportUtils.splitSegments(values, offsets), state, series, false, sheet.getSecondaryFlag(), sheet.getPrimaryFlag());
            addAll(DataLabelLayout.createAllDefault(axis, series, values));
        }

        TrendlineWriter.addTrendlines(sheet, metrics, state);
    }

    @Override
    public final ShapeBounds createLabel(int i, LabelData label, TrendlineLayout layout, DrawingState state)
    {
        // Labels are laid out using the chart's secondary flag and the trendline layout's label
        // width and scale.
        return XmlUtil.createBoundsLayout(true, sheet.getSecondaryFlag(), i, label, layout.labelWidth, layout.getScale(), state);
    }
}

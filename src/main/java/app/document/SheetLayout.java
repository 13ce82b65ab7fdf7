package app.document;

public final class SheetLayout extends ChartDrawer {

    public SeriesChart sheet;

    public SheetLayout(Chart ch1)
    {
        super(ch1);

        sheet = (SeriesChart)ch1;
    }

    /**
     * Hidden series and series with an invisible line are skipped, together with their data
     * labels. The regressor is prepared again for each drawn series, and trendlines are added once
     * after all series.
     */
    @Override
    public final void render(FontMetrics metrics, DrawingState state)
    {
        for (ChartSeries series : sheet.getSeries()) {

            if ((series.getFormat().isHidden()) || (!series.getFormat().getLine().isVisible()))
                continue;
            getRegressor().prepare(metrics, state);

            long[] values = metrics.getWidths(series);
            long[] offsets = metrics.getOffsets(series);

            ReportUtils.drawSegments(ReportUtils.splitSegments(values, offsets), state, series, false, sheet.getOrientation(), sheet.getGrouping());
            addAll(DataLabelLayout.createAllDefault(axisLayout, series, values));
        }

        TrendlineWriter.addTrendlines(sheet, metrics, state);
    }

    @Override
    public final BoundsLayout createLabel(int i, LabelData label, TrendlineLayout layout, DrawingState state)
    {
        return XmlUtil.createBoundsLayout(true, sheet.getOrientation(), i, label, layout.labelWidth, layout.getScale(), state);
    }
}

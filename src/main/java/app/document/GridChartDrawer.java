package app.document;

/**
 * Draws an ofPie chart group (c:ofPieChart, chart kind 12; ChartRenderer makes it for that kind).
 * The slices, their start angle (PieSeriesLayout.startAngleDegrees gives kind 12 no firstSliceAng)
 * and the data labels are the pie's own layout. The secondary pie or bar (slots 27-31: custSplit,
 * ofPieType, secondPieSize, splitPos, splitType) is not drawn: nothing in the tree lays it out, so
 * every point stays in the first pie.
 */
public final class GridChartDrawer extends PieSeriesLayout {

    public GridChartDrawer(Chart chart) {
        super(chart);
    }
}

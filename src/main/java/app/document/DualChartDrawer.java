package app.document;

/**
 * Draws a surface chart group (c:surfaceChart and c:surface3DChart, chart kinds 13 and 14;
 * ChartRenderer makes it for both). Each series is drawn seen from the front, in series order:
 * the area under its points, or only the line through them when the group is a wireframe (slot
 * 35). The value bands a surface colours by (bandFmts, slot 34) and the depth of a 3-D surface
 * are not drawn: nothing in the tree lays them out. A surface group has no data labels.
 */
public final class DualChartDrawer extends ChartDrawer {

    public DualChartDrawer(Chart chart) {
        super(chart);
    }

    /** Slot 35, wireframe; a group that never set it is filled. */
    public final boolean isWireframe() {
        Object value = chart.getSettings().getRawProperty(35);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public final void render(FontMetrics metrics, DrawingState state) {
        boolean filled = !isWireframe();
        for (ChartSeries series : chart.getChildList()) {
            long[] points = metrics.getWidths(series);
            SectionRenderer.renderRuns(points, false, state, series, filled, false);
        }
    }
}

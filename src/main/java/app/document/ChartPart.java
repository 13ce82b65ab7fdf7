package app.document;

/**
 * A part of a chart: the chart (c:chart, PlotModel) that owns its title, legend and plot area, or
 * a style part kept for a chart host. host is the chart host it was made for, null for a chart
 * read from c:chart.
 */
public class ChartPart {
    public ChartHost2 host;

    public ChartPart() {
    }

    public ChartPart(ChartHost2 host) {
        this.host = host;
    }

    public final ChartHost2 getHost() {
        return host;
    }
}

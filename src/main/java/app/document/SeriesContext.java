package app.document;

/**
 * A series' source shape with what XmlUtil.buildSeriesStyle asks of it: the render context of its
 * properties, whether it takes the default fill and whether it is a legacy series (whose picture,
 * pattern and texture fills are left empty).
 */
public class SeriesContext implements SeriesSource {
    public RenderContext context;
    public boolean hasDefault;
    public boolean isLegacy;
    public boolean chart;
    public boolean linked;

    public SeriesContext(RenderContext context) {
        this.context = context;
    }

    @Override
    public RenderContext getContext() {
        return context;
    }

    @Override
    public boolean hasChart() {
        return chart;
    }

    @Override
    public boolean isLinked() {
        return linked;
    }
}

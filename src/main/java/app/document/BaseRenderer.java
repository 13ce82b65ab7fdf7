package app.document;

import app.render.Bounds;

/**
 * The chart title's label (c:chart/c:title, PlotModel.title): a LabelItem made from the chart.
 */
public abstract class BaseRenderer extends LabelItem {
    public final PlotModel model;

    protected BaseRenderer(final PlotModel model, final DrawingState context, final Bounds area) {
        super(model.title, context, area);
        this.model = model;
    }
}

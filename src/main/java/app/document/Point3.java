package app.document;

import app.render.Bounds;

/**
 * A laid-out data point of a chart series (ChartSeries.getPointAt / getDefaultPoint): the bounds
 * the point takes in the plot. DataLabelLayout places a point's label from these bounds and hands
 * the point to the legend symbol it draws beside a custom-laid-out label. Nothing in the tree
 * creates one yet.
 */
public final class Point3 {
    public Bounds layoutBounds;

    public final Bounds getLayoutBounds() {
        return this.layoutBounds;
    }
}

package app.document;

import app.render.Bounds;

/**
 * The plane of a 3D area, line or bar chart (c:area3DChart, c:line3DChart, c:bar3DChart): a
 * cartesian plane drawn with depth, whose back walls are SeriesPlane.depthOffset behind the front.
 */
public class PerspectiveView extends Cartesian2DPlane {
    public PerspectiveView(PlotModel container, Chart chart, DrawingState drawingState, Bounds bounds, boolean clipToBounds) {
        super(container, chart, drawingState, bounds, clipToBounds);
    }

    @Override
    public float getDepthOffset() {
        return SeriesPlane.depthOffset(this.bounds.width, this.bounds.height);
    }
}

package app.document;

import app.render.Bounds;

/**
 * The plane of a surface chart (c:surfaceChart, kind 13; c:surface3DChart, kind 14): categories
 * across and values up as on a cartesian plane, with the series axis as the depth of the 3D kind.
 */
public class SeriesPlane extends Cartesian2DPlane {
    /** The fraction of the smaller side that a 3D chart's depth takes. The project's own choice. */
    public static final float DEPTH_FRACTION = 0.1F;

    public SeriesPlane(PlotModel container, Chart chart, DrawingState drawingState, Bounds bounds, boolean clipToBounds) {
        super(container, chart, drawingState, bounds, clipToBounds);
    }

    /** The depth a 3D chart of the given width and height draws its back walls at. */
    public static float depthOffset(float width, float height) {
        return Math.max(0.0F, Math.min(width, height)) * DEPTH_FRACTION;
    }

    /** Only the 3D surface has depth; the flat surface is seen from the top. */
    @Override
    public float getDepthOffset() {
        return this.chart.is3D() ? depthOffset(this.bounds.width, this.bounds.height) : 0.0F;
    }
}

package chart.render.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.render.Bounds;
import app.render.Geometry;
import org.junit.Test;

/** Placing values in the plane, the plot's insets, and the label skip and step rules. */
public class CartesianPlaneTest {
    private final Axis primary = new Axis(new AxisScale(0, 10));
    private final Axis secondary = new Axis(new AxisScale(0, 100));

    private CartesianPlane plane(Bounds bounds) {
        AxisPairOptions options = new AxisPairOptions() {
            @Override public Axis getPrimaryAxis() { return primary; }
            @Override public Axis getSecondaryAxis() { return secondary; }
            @Override public boolean isSimplified() { return false; }
            @Override public boolean isCompact() { return false; }
        };
        return new CartesianPlane(new PlotModel(new PlotData()), options, new RenderContext(), bounds, true);
    }

    @Test
    public void valuesMapAcrossThePlotAndReversedAxesMirror() {
        CartesianPlane plane = plane(new Bounds(0, 0, 200, 100));
        long p = plane.valueToPixel(2, 25, false);
        assertEquals(40f, Geometry.getX(p), 1e-4f);
        // the secondary axis grows upwards: 25 of 100 sits a quarter up from the bottom
        assertEquals(75f, Geometry.getY(p), 1e-4f);
        primary.reversed = true;
        secondary.reversed = true;
        p = plane.valueToPixel(2, 25, false);
        assertEquals(160f, Geometry.getX(p), 1e-4f);
        assertEquals(25f, Geometry.getY(p), 1e-4f);
    }

    @Test
    public void insetsMoveThePlotAndShrinkWhenTheyOverrunTheBounds() {
        CartesianPlane plane = plane(new Bounds(0, 0, 200, 100));
        plane.minX = 20;
        plane.minY = 30;
        plane.originY = 10;
        assertEquals(150f, plane.getPlotWidth(), 1e-4f);
        assertEquals(20f, Geometry.getX(plane.valueToPixel(0, 100, false)), 1e-4f);
        assertEquals(10f, Geometry.getY(plane.valueToPixel(0, 100, false)), 1e-4f);
        plane.minX = 300;
        plane.minY = 100;
        plane.prepareLayout();
        assertEquals(150f, plane.minX, 1e-4f);
        assertEquals(50f, plane.minY, 1e-4f);
        assertEquals(0f, plane.getPlotWidth(), 1e-4f);
    }

    @Test
    public void labelsAreSkippedByStepFromTheirBase() {
        assertFalse(CartesianPlane.isLabelSkipped(3, 0, 3));
        assertTrue(CartesianPlane.isLabelSkipped(4, 0, 3));
        assertFalse(CartesianPlane.isLabelSkipped(4, 1, 3));
        assertFalse(CartesianPlane.isLabelSkipped(5, 0, 0));
        assertEquals(3, LabelMetrics.computeStep(100f, 250f));
        assertEquals(1, LabelMetrics.computeStep(100f, 90f));
    }
}

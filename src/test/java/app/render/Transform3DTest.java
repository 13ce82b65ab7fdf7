package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Transform3DTest {
    private static void assertPoint(double x, double y, double z, Point2D p) {
        assertEquals(x, p.x, 1e-9);
        assertEquals(y, p.y, 1e-9);
        assertEquals(z, p.z, 1e-9);
    }

    @Test
    public void pointsPassThroughRotationThenShiftAndDivideByTheLastColumn() {
        Transform3D turned = new Transform3D();
        turned.rotate(0, 0, 90);
        turned.translate(10, 0, 0);
        assertPoint(10, 1, 0, turned.transformPoint(new Point2D(1, 0, 0)));

        Transform3D rotation = new Transform3D();
        rotation.rotate(0, 0, 90);
        Transform3D shift = new Transform3D();
        shift.translate(10, 0, 0);
        rotation.concatenate(shift);
        assertPoint(10, 1, 0, rotation.transformPoint(new Point2D(1, 0, 0)));

        Transform3D halved = new Transform3D();
        halved.m33 = 2;
        halved.updateType();
        assertPoint(2, 0, 0, halved.transformPoint(new Point2D(4, 0, 0)));
    }
}

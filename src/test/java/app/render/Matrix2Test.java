package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Matrix2Test {
    private static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }

    private static float x(long p) {
        return Float.intBitsToFloat((int) p);
    }

    private static float y(long p) {
        return Float.intBitsToFloat((int) (p >>> 32));
    }

    @Test
    public void prependAppliesFirstAndAppendAppliesLast() {
        Matrix2 prepend = new Matrix2();
        prepend.translate(10, 0);
        prepend.scale(2, 2);
        long p = prepend.transformPoint(pack(1, 1));
        assertEquals(12f, x(p), 1e-6f);
        assertEquals(2f, y(p), 1e-6f);

        Matrix2 append = new Matrix2();
        append.translate(10, 0, 1);
        append.scale(2, 2, 1);
        long q = append.transformPoint(pack(1, 1));
        assertEquals(22f, x(q), 1e-6f);
        assertEquals(2f, y(q), 1e-6f);
    }

    @Test
    public void rotationAndInverse() {
        Matrix2 m = new Matrix2();
        m.rotate(90f, 1);
        m.translate(5, 7, 1);
        long p = m.transformPoint(pack(1, 0));
        assertEquals(5f, x(p), 1e-5f);
        assertEquals(8f, y(p), 1e-5f);

        Matrix2 inverse = m.copy();
        assertTrue(inverse.invert());
        long back = inverse.transformPoint(p);
        assertEquals(1f, x(back), 1e-5f);
        assertEquals(0f, y(back), 1e-5f);
        m.multiply(inverse, 1);
        assertEquals(1f, m.scaleX, 1e-6f);
        assertEquals(0f, m.shearX, 1e-6f);
        assertEquals(0f, m.translateY, 1e-5f);

        Matrix2 singular = new Matrix2(1, 2, 2, 4, 0, 0);
        assertFalse(singular.invert());
    }

    @Test
    public void skewAroundAPivotKeepsThePivotLine() {
        // As TextRun.buildTransform does: translate to the baseline, skew, translate back.
        Matrix2 m = new Matrix2();
        m.translate(3, 10);
        m.concat(new Matrix2(1, 0, -0.5f, 1, 0, 0));
        m.translate(-3, -10);
        long onBaseline = m.transformPoint(pack(8, 10));
        assertEquals(8f, x(onBaseline), 1e-5f);
        long above = m.transformPoint(pack(8, 0));
        assertEquals(13f, x(above), 1e-5f);
    }

    @Test
    public void rotationAboutAPivotKeepsThePivot() {
        Matrix2 m = new Matrix2();
        m.rotateAt(90f, pack(1, 1));
        long pivot = m.transformPoint(pack(1, 1));
        assertEquals(1f, x(pivot), 1e-5f);
        assertEquals(1f, y(pivot), 1e-5f);
        long p = m.transformPoint(pack(2, 1));
        assertEquals(1f, x(p), 1e-5f);
        assertEquals(2f, y(p), 1e-5f);
    }

    @Test
    public void transformedBoundsCoverTheRotatedCorners() {
        Matrix2 m = new Matrix2();
        m.rotate(90f, 0);
        Bounds b = m.transformBounds(new Bounds(0, 0, 4, 2));
        assertEquals(-2f, b.x, 1e-5f);
        assertEquals(0f, b.y, 1e-5f);
        assertEquals(2f, b.width, 1e-5f);
        assertEquals(4f, b.height, 1e-5f);
    }
}

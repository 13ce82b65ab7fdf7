package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MappingStateTest {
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
    public void anisotropicAndIsotropicWindowToViewport() {
        MappingState m = new MappingState();
        m.setMapMode(8);
        m.setWindowOrg(MappingState.pack(10, 10));
        m.setWindowExt(MappingState.pack(100, 50));
        m.setViewportExt(MappingState.pack(200, 200));
        long p = m.pageTransform(96f).transformPoint(pack(60, 35));
        assertEquals(100f, x(p), 1e-4f);
        assertEquals(100f, y(p), 1e-4f);
        m.setMapMode(7);
        p = m.pageTransform(96f).transformPoint(pack(60, 35));
        assertEquals(100f, x(p), 1e-4f);
        assertEquals(50f, y(p), 1e-4f);
    }

    @Test
    public void fixedModesScaleByResolutionAndFlipY() {
        MappingState m = new MappingState();
        m.setMapMode(3);
        long p = m.pageTransform(254f).transformPoint(pack(100, 100));
        assertEquals(10f, x(p), 1e-4f);
        assertEquals(-10f, y(p), 1e-4f);
    }

    @Test
    public void worldTransformModes() {
        MappingState m = new MappingState();
        m.applyTransform(new Matrix2(2, 0, 0, 2, 0, 0), 4);
        m.applyTransform(new Matrix2(1, 0, 0, 1, 5, 0), 2);
        long p = m.worldTransform.transformPoint(pack(1, 1));
        assertEquals(12f, x(p), 1e-5f);
        m.applyTransform(new Matrix2(1, 0, 0, 1, 5, 0), 3);
        p = m.worldTransform.transformPoint(pack(1, 1));
        assertEquals(17f, x(p), 1e-5f);
        m.applyTransform(null, 1);
        assertEquals(true, m.worldTransform.isIdentity());
    }
}

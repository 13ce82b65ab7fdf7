package app.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PathEncoderTest {
    private static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(y) << 32) | (Float.floatToRawIntBits(x) & 0xFFFFFFFFL);
    }

    @Test
    public void closedPolygonAndOpenLine() {
        PaintFactory path = PaintFactory.fromPoints(new long[] {pack(0, 0), pack(10, 0), pack(10, 5.25f)}, true, true);
        path.subpaths.add(PaintFactory.fromPoints(pack(1, 1), pack(2.0004f, 3)).subpaths.get(0));
        assertEquals("M 0 0 L 10 0 L 10 5.25 Z M 1 1 L 2 3", new PathEncoder((byte) 0).encode(path));
    }

    @Test
    public void relativeModeWritesOffsetsFromTheCurrentPoint() {
        PaintFactory path = PaintFactory.fromPoints(new long[] {pack(2, 2), pack(5, 2), pack(5, 6)}, true, false);
        assertEquals("m 2 2 l 3 0 l 0 4", new PathEncoder((byte) 1).encode(path));
    }

    @Test
    public void transformMovesEveryPoint() {
        PaintFactory path = PaintFactory.fromPoints(new long[] {pack(1, 1), pack(3, 1)}, true, false);
        Matrix2 m = new Matrix2();
        m.scale(2, 2);
        path.transform(m);
        assertEquals("M 2 2 L 6 2", new PathEncoder((byte) 0).encode(path));
    }
}

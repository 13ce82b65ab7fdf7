package app.render;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The winding of a mesh triangle, from the sign of its area. */
public class SampleTripleTest {
    private static SampleValue at(float x, float y) {
        return new SampleValue(Geometry.pack(x, y), new Color2(255, 0, 0, 0));
    }

    @Test
    public void triangleWindingComesFromTheSignedArea() {
        assertSame(ColorRole.COUNTER_CLOCKWISE, new SampleTriple(at(0, 0), at(4, 0), at(0, 3)).classify());
        assertSame(ColorRole.CLOCKWISE, new SampleTriple(at(0, 0), at(0, 3), at(4, 0)).classify());
        // Corners on one line, or two of them coinciding, enclose nothing.
        assertTrue(new SampleTriple(at(0, 0), at(2, 2), at(5, 5)).classify().isDegenerate());
        assertTrue(new SampleTriple(at(1, 1), at(1, 1), at(5, 0)).classify().isDegenerate());
    }
}

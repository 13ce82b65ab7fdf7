package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LineSolverTest {

    @Test
    public void extendedLinesMeetAtTheirCrossing() {
        LineSolver diagonal = new LineSolver(Geometry.pack(0, 0), Geometry.pack(1, 1));
        LineSolver horizontal = new LineSolver(Geometry.pack(10, 5), Geometry.pack(20, 5));
        long[] result = {0L};
        assertTrue(LineSolver.intersect(diagonal, horizontal, result, true));
        assertEquals(5.0f, Geometry.getX(result[0]), 1e-5f);
        assertEquals(5.0f, Geometry.getY(result[0]), 1e-5f);
    }

    @Test
    public void parallelLinesDoNotMeet() {
        LineSolver a = new LineSolver(Geometry.pack(0, 0), Geometry.pack(4, 2));
        LineSolver b = new LineSolver(Geometry.pack(0, 1), Geometry.pack(8, 5));
        long[] result = {7L};
        assertFalse(LineSolver.intersect(a, b, result, false));
        assertEquals(7L, result[0]);
    }

    @Test
    public void positiveDistancesHeadDownOrRightOnAFlatLine() {
        long[] result = {0L};
        // Given from bottom to top, the line still steps towards growing y.
        new LineSolver(Geometry.pack(0, 10), Geometry.pack(0, 0)).pointAtDistance(Geometry.pack(0, 0), 3, result);
        assertEquals(3.0f, Geometry.getY(result[0]), 1e-6f);
        LineSolver flat = new LineSolver(Geometry.pack(9, 2), Geometry.pack(1, 2));
        assertEquals(0.0f, flat.divisor, 0f);
        assertFalse(flat.high);
        flat.pointAtDistance(Geometry.pack(1, 2), 2, result);
        assertEquals(3.0f, Geometry.getX(result[0]), 1e-6f);
    }
}

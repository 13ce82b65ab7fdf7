package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PolynomialSolverTest {
    @Test
    public void quadraticRootsInAscendingOrder() {
        assertArrayEquals(new double[] {-3, 2}, new PolynomialSolver(1.0, 1.0, -6.0).solve(), 1e-12);
        assertArrayEquals(new double[] {1}, new PolynomialSolver(1.0, -2.0, 1.0).solve(), 1e-12);
        assertEquals(0, new PolynomialSolver(1.0, 0.0, 1.0).solve().length);
        // A leading zero coefficient lowers the degree.
        assertArrayEquals(new double[] {2.5}, new PolynomialSolver(0.0, 2.0, -5.0).solve(), 1e-12);
    }

    @Test
    public void quarticRootsAreBracketedBetweenTurningPoints() {
        // (x^2 - 1)(x^2 - 4) = x^4 - 5x^2 + 4
        assertArrayEquals(new double[] {-2, -1, 1, 2}, new PolynomialSolver(1, 0, -5, 0, 4).solve(), 1e-9);
        // (x - 1)^2 (x^2 + 1) touches zero once
        assertArrayEquals(new double[] {1}, new PolynomialSolver(1, -2, 2, -2, 1).solve(), 1e-6);
    }
}

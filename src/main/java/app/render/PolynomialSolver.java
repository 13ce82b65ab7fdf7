package app.render;

public class PolynomialSolver {
}

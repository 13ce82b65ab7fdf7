package app.document;

/**
 * The "mod" guide formula: the length of the vector (a, b, c), the square root of a*a + b*b + c*c.
 */
public final class ModOp implements Combiner2 {
    @Override
    public final double compute(double a, double b, double c) {
        return Math.sqrt(a * a + b * b + c * c);
    }
}

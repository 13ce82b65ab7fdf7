package app.document;

/**
 * The "?:" guide formula: y when x is greater than 0, else z.
 */
public final class ConditionalOp implements Combiner2 {
    @Override
    public final double compute(double x, double y, double z) {
        return x > 0 ? y : z;
    }
}

package app.document;

/**
 * The "+-" guide formula: x + y - z.
 */
public final class AddOp implements Combiner2 {
    @Override
    public final double compute(double x, double y, double z) {
        return x + y - z;
    }
}

package app.document;

/**
 * The "sat2" guide formula: x * sin(atan2(z, y)).
 */
public final class SatOp implements Combiner2 {
    @Override
    public final double compute(double x, double y, double z) {
        return x * Math.sin(Math.atan2(z, y));
    }
}

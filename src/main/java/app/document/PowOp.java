package app.document;

/**
 * The "pin" guide formula: y held between the bounds x and z; x when y is below x, z when y is
 * above z.
 */
public final class PowOp implements Combiner2 {
    @Override
    public final double compute(double x, double y, double z) {
        if (y < x) {
            return x;
        }
        if (y > z) {
            return z;
        }
        return y;
    }
}

package app.document;

/**
 * The "cat2" guide formula: x * cos(atan2(z, y)).
 */
public final class CosineScaled implements Combiner2 {
    @Override
    public final double compute(double x, double y, double z) {
        return x * Math.cos(Math.atan2(z, y));
    }
}

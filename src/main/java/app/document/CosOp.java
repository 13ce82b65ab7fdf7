package app.document;

/**
 * The "cos" guide formula: x * cos(y), with y in 60000ths of a degree.
 */
public final class CosOp implements DoubleFunction {
    @Override
    public final double apply(double x, double y) {
        return x * Math.cos(Math.toRadians(y / 60000.0));
    }
}

package app.document;

/**
 * The "sin" guide formula: x * sin(y), with y in 60000ths of a degree.
 */
public final class SinOp implements DoubleFunction {
    @Override
    public final double apply(double x, double y) {
        return x * Math.sin(Math.toRadians(y / 60000.0));
    }
}

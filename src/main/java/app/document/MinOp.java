package app.document;

/**
 * Returns the smaller value; ties and any comparison involving NaN return b.
 */
public final class MinOp implements DoubleFunction {
    @Override
    public final double apply(double a, double b) {
        if (a < b) {
            return a;
        } else {
            return b;
        }
    }
}

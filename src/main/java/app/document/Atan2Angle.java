package app.document;

/**
 * The "at2" guide formula: the angle of the point (x, y), in 60000ths of a degree.
 */
public final class Atan2Angle implements DoubleFunction {
    @Override
    public final double apply(double x, double y) {
        return Math.toDegrees(Math.atan2(y, x)) * 60000.0;
    }
}

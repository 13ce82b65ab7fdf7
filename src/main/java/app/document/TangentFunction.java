/*
 * Returns value times the tangent of angle, after GraphicsUtils converts the angle to radians.
 */
package app.document;

import app.render.GraphicsUtils;

public final class TangentFunction implements DoubleFunction {
    @Override
    public final double apply(double value, double angle) {
        double angleRad = GraphicsUtils.angleToRadians(angle);
        return Math.tan(angleRad) * value;
    }
}

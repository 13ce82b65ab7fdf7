package app.document;

import app.render.GraphicsUtils;

public final class TangentFunction implements BinaryMathFunction {
    @Override
    public final double evaluate(double value, double angle) {
        double angleRad = GraphicsUtils.angleToRadians(angle);
        return Math.tan(angleRad) * value;
    }
}

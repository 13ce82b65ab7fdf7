package app.render;

/**
 * A linear gradient over a rectangle (fill kind 3) with optional colour stops, in place of the
 * plain start and end colours, and a transform of its own.
 */
public final class LinearGradientFill extends Frame implements GradientStyle {
    public GradientStop[] stops;
    public Matrix2 transform;

    public LinearGradientFill(Bounds bounds, Color2 startColor, Color2 endColor) {
        super(bounds, startColor, endColor);
    }

    @Override
    public Matrix2 getTransform() {
        return transform;
    }

    @Override
    public FillStyle copy() {
        LinearGradientFill c = new LinearGradientFill(bounds.copy(), startColor, endColor);
        c.stops = stops == null ? null : stops.clone();
        c.transform = transform == null ? null : transform.copy();
        return c;
    }
}

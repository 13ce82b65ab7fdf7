package app.render;

/**
 * A linear gradient over a rectangle (fill kind 3) as SVG writes it: a gradient style.
 */
public final class LinearGradientFill extends Frame implements GradientStyle {
    public LinearGradientFill(Bounds bounds, Color2 startColor, Color2 endColor) {
        super(bounds, startColor, endColor);
    }

    @Override
    public FillStyle copy() {
        LinearGradientFill c = new LinearGradientFill(bounds.copy(), startColor, endColor);
        copyStopsTo(c);
        return c;
    }
}

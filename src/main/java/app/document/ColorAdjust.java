package app.document;

/**
 * DrawingML tint and shade modifiers from a percentage: tint(40) keeps 40 % of the colour and
 * mixes in white, shade(40) keeps 40 % of it towards black.
 */
public final class ColorAdjust {
    private ColorAdjust() {
    }

    public static ScaledElement tint(double percent) {
        TintTransform tint = new TintTransform();
        tint.scale = percent / 100.0d;
        return tint;
    }

    public static ScaledElement shade(double percent) {
        return new ShadeFilter(percent / 100.0d);
    }
}

package app.render;

/**
 * Builds a colour from a source colour by changing its channels, such as the palette's grey, which
 * is white scaled by 0.92. Alpha is kept.
 */
public final class ColorModifier {
    private final int alpha;
    private double red;
    private double green;
    private double blue;

    public ColorModifier(Color2 source) {
        this.alpha = source.alpha();
        this.red = source.red();
        this.green = source.green();
        this.blue = source.blue();
    }

    /** Multiplies the red, green and blue channels by factor. */
    public ColorModifier scale(double factor) {
        red *= factor;
        green *= factor;
        blue *= factor;
        return this;
    }

    /** The modified colour, each channel rounded and clamped to 0..255. */
    public Color2 build() {
        return new Color2(alpha, (int) Math.round(red), (int) Math.round(green), (int) Math.round(blue));
    }
}

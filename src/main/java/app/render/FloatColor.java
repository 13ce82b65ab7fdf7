package app.render;

/**
 * A colour whose channels are floats on the 0-255 scale, so shading can add fractions before the
 * colour is turned back into whole channels; scale is the alpha.
 */
public final class FloatColor {
    public float red;
    public float green;
    public float blue;
    public float scale;

    public FloatColor(Color2 color) {
        this(color.red(), color.green(), color.blue(), color.alpha());
    }

    public FloatColor(float red, float green, float blue, float scale) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.scale = scale;
    }

    /** The colour with each channel held to 0-255; the int cast truncates. */
    public Color2 toColor() {
        return new Color2(channel(this.scale), channel(this.red), channel(this.green), channel(this.blue));
    }

    private static int channel(float value) {
        return (int) Math.max(0.0F, Math.min(255.0F, value));
    }
}

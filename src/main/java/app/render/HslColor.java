package app.render;

/**
 * A colour as hue, saturation and luminance, each from 0 to 1, with the alpha of the colour it
 * came from.
 */
public final class HslColor {
    public double hue;
    public double saturation;
    public double luminance;
    public int alpha;

    public HslColor(Color2 color) {
        alpha = color.alpha();
        double r = color.red() / 255.0;
        double g = color.green() / 255.0;
        double b = color.blue() / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        luminance = (max + min) / 2.0;
        double delta = max - min;
        if (delta == 0.0) {
            hue = 0.0;
            saturation = 0.0;
            return;
        }
        saturation = luminance <= 0.5 ? delta / (max + min) : delta / (2.0 - max - min);
        double h;
        if (max == r) {
            h = (g - b) / delta + (g < b ? 6.0 : 0.0);
        } else if (max == g) {
            h = (b - r) / delta + 2.0;
        } else {
            h = (r - g) / delta + 4.0;
        }
        hue = h / 6.0;
    }

    /** Sets the hue, wrapped into [0, 1). */
    public void setHue(double hue) {
        double h = hue % 1.0;
        this.hue = h < 0 ? h + 1.0 : h;
    }

    /** Sets the luminance, kept within [0, 1]. */
    public void setLuminance(double luminance) {
        this.luminance = Math.max(0.0, Math.min(1.0, luminance));
    }

    /** The RGB colour of these values, with this colour's alpha. */
    public Color2 toRgb() {
        Color2 rgb = toRgb(hue, saturation, luminance);
        return new Color2(alpha, rgb.red(), rgb.green(), rgb.blue());
    }

    /**
     * The opaque RGB colour of a hue, saturation and luminance, each from 0 to 1; a scaled
     * saturation or luminance past either end counts as that end.
     */
    public static Color2 toRgb(double hue, double saturation, double luminance) {
        saturation = Math.max(0.0, Math.min(1.0, saturation));
        luminance = Math.max(0.0, Math.min(1.0, luminance));
        double r;
        double g;
        double b;
        if (saturation == 0.0) {
            r = g = b = luminance;
        } else {
            double q = luminance < 0.5 ? luminance * (1.0 + saturation) : luminance + saturation - luminance * saturation;
            double p = 2.0 * luminance - q;
            r = channel(p, q, hue + 1.0 / 3.0);
            g = channel(p, q, hue);
            b = channel(p, q, hue - 1.0 / 3.0);
        }
        return new Color2(255, (int) Math.round(r * 255.0), (int) Math.round(g * 255.0), (int) Math.round(b * 255.0));
    }

    private static double channel(double p, double q, double t) {
        if (t < 0.0) {
            t += 1.0;
        }
        if (t > 1.0) {
            t -= 1.0;
        }
        if (t < 1.0 / 6.0) {
            return p + (q - p) * 6.0 * t;
        }
        if (t < 0.5) {
            return q;
        }
        if (t < 2.0 / 3.0) {
            return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
        }
        return p;
    }
}

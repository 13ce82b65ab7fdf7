package office.core.model.util;

import app.render.Color2;

/**
 * A colour as hue, saturation and lightness, each from 0 to 1, with the alpha of the colour it
 * came from.
 */
public final class HslColor {
    public double hue;
    public double saturation;
    public double lightness;
    public int alpha;

    public HslColor(Color2 color) {
        alpha = color.alpha();
        double r = color.red() / 255.0;
        double g = color.green() / 255.0;
        double b = color.blue() / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        lightness = (max + min) / 2.0;
        double delta = max - min;
        if (delta == 0.0) {
            hue = 0.0;
            saturation = 0.0;
            return;
        }
        saturation = lightness <= 0.5 ? delta / (max + min) : delta / (2.0 - max - min);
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
    public void setValue(double hue) {
        double h = hue % 1.0;
        this.hue = h < 0 ? h + 1.0 : h;
    }

    /** The RGB colour of these values. */
    public Color2 build() {
        double r;
        double g;
        double b;
        if (saturation == 0.0) {
            r = g = b = lightness;
        } else {
            double q = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
            double p = 2.0 * lightness - q;
            r = channel(p, q, hue + 1.0 / 3.0);
            g = channel(p, q, hue);
            b = channel(p, q, hue - 1.0 / 3.0);
        }
        return new Color2(alpha, (int) Math.round(r * 255.0), (int) Math.round(g * 255.0), (int) Math.round(b * 255.0));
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

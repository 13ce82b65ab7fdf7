package app.document;

import app.render.Color2;
import app.render.XmlWriter;

/**
 * Color transform a:tint: a lighter color, the given fraction of the input mixed with white for
 * the rest (a tint of 0.4 keeps 40 % of the color). The mixing is done on linear intensities, as
 * DrawingML computes it; alpha is kept.
 */
public final class TintTransform extends ScaledElement {
    public TintTransform() {
    }

    public TintTransform(double scale) {
        this.scale = scale;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new TintTransform();
    }

    @Override
    public final int count() {
        return 27;
    }

    @Override
    public final Color2 resolve(Color2 base) {
        return new Color2(base.getAlpha(), tint(base.getRed()), tint(base.getGreen()), tint(base.getBlue()));
    }

    private int tint(int channel) {
        double s = channel / 255.0;
        double linear = s <= 0.04045 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
        return ScRgbColor.toSrgb(linear * this.scale + (1.0 - this.scale));
    }

    @Override
    public final void emit(String modifier, XmlWriter writer) {
        ScaledElement.writeValueNode("tint", modifier, this.scale, writer);
    }
}

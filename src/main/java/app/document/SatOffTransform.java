package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.HslColor;

/**
 * The satOff colour transform: adds the scale to the HSL saturation, kept within 0 and 1; hue,
 * luminance and alpha are kept.
 */
public final class SatOffTransform extends ScaledElement {
    @Override
    public final int count() {
        return 25;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new SatOffTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        HslColor hsl = new HslColor(color);
        double saturation = Math.max(0.0, Math.min(1.0, hsl.saturation + this.scale));
        return new Color2(color.getAlpha(), HslColor.toRgb(hsl.hue, saturation, hsl.luminance));
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("satOff", prefix, this.scale, writer);
    }
}

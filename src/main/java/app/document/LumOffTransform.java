package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.HslColor;

/**
 * The lumOff colour transform: adds the scale to the HSL luminance, kept within 0 and 1; hue,
 * saturation and alpha are kept.
 */
public final class LumOffTransform extends ScaledElement {
    @Override
    public final int count() {
        return 19;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new LumOffTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        HslColor hsl = new HslColor(color);
        hsl.setLuminance(Math.max(0.0, Math.min(1.0, hsl.luminance + this.scale)));
        return new Color2(color.getAlpha(), hsl.toRgb());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("lumOff", prefix, this.scale, writer);
    }
}

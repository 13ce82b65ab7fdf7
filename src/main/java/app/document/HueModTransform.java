package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.HslColor;

/**
 * The hueMod colour transform: multiplies the hue by the scale; saturation, luminance and alpha
 * are kept.
 */
public final class HueModTransform extends ScaledElement {

    @Override
    public final int count() {
        return 13;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new HueModTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        HslColor hsl = new HslColor(color);
        hsl.setHue(hsl.hue * this.scale);
        return new Color2(color.getAlpha(), hsl.toRgb());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("hueMod", prefix, this.scale, writer);
    }
}

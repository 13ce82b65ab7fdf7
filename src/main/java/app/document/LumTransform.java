package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.HslColor;

/**
 * The lum colour transform: sets the HSL luminance to the scale; hue, saturation and alpha are
 * kept.
 */
public final class LumTransform extends ScaledElement {
    @Override
    public final int count() {
        return 17;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new LumTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        HslColor hsl = new HslColor(color);
        hsl.setLuminance(this.scale);
        return new Color2(color.getAlpha(), hsl.toRgb());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("lum", prefix, this.scale, writer);
    }
}

package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.HslColor;

/**
 * The sat colour transform: sets the HSL saturation to the scale; hue, luminance and alpha are
 * kept.
 */
public final class SatTransform extends ScaledElement {
    @Override
    public final int count() {
        return 23;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new SatTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        HslColor hsl = new HslColor(color);
        return new Color2(color.getAlpha(), HslColor.toRgb(hsl.hue, this.scale, hsl.luminance));
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("sat", prefix, this.scale, writer);
    }
}

/*
 * A color transform of kind 18 that writes itself as a lumMod node carrying its scale, and
 * resolves a color by rescaling its HSL luminance.
 */
package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.HslColor;

/**
 * Scales the luminance of a color ("lumMod").
 */
public final class LumModColorTransform extends ScaledElement {
    @Override
    public final int count() {
        return 18;
    }

    @Override
    public final void emit(String s, XmlWriter writer) {
        writeValueNode("lumMod", s, this.scale, writer);
    }

    @Override
    public final Color2 resolve(Color2 color) {
        var c = new HslColor(color);
        // Example: luminance 0.6 with scale 0.5 becomes 0.3, and alpha is copied unchanged from
        // the input color.
        c.setLuminance(c.luminance * this.scale);

        return new Color2(color.getAlpha(), c.toRgb());
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new LumModColorTransform();
    }
}

package app.document;

import app.render.Color2;
import app.render.XmlWriter;
import app.render.MathUtils;

/**
 * Color transform a:alpha: the color's alpha becomes the scale (1 is opaque).
 */
public final class AlphaTransform extends ScaledElement {
    @Override
    public final ScaledElement cloneSelf() {
        return new AlphaTransform();
    }

    @Override
    public final int count() {
        return 0;
    }

    @Override
    public final Color2 resolve(Color2 base) {
        return new Color2(MathUtils.round(255 * this.scale), base.getRed(), base.getGreen(), base.getBlue());
    }

    @Override
    public final void emit(String modifier, XmlWriter writer) {
        ScaledElement.writeValueNode("alpha", modifier, this.scale, writer);
    }
}

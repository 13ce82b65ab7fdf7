package app.document;

import app.render.Color2;
import app.render.XmlWriter;
import app.render.MathUtils;

/**
 * Color transform a:alphaOff: the scale (a fraction of full alpha) is added to the color's alpha.
 */
public final class AlphaOffTransform extends ScaledElement {
    @Override
    public final ScaledElement cloneSelf() {
        return new AlphaOffTransform();
    }

    @Override
    public final int count() {
        return 2;
    }

    @Override
    public final Color2 resolve(Color2 base) {
        return new Color2(base.getAlpha() + MathUtils.round(255 * this.scale), base.getRed(), base.getGreen(), base.getBlue());
    }

    @Override
    public final void emit(String modifier, XmlWriter writer) {
        ScaledElement.writeValueNode("alphaOff", modifier, this.scale, writer);
    }
}

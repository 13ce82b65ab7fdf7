package app.document;

import app.render.Color2;
import app.render.XmlWriter;
import app.render.MathUtils;

/**
 * Color transform a:alphaMod: the color's alpha is multiplied by the scale.
 */
public final class AlphaModTransform extends ScaledElement {
    @Override
    public final ScaledElement cloneSelf() {
        return new AlphaModTransform();
    }

    @Override
    public final int count() {
        return 1;
    }

    @Override
    public final Color2 resolve(Color2 base) {
        return new Color2(MathUtils.round(base.getAlpha() * this.scale), base.getRed(), base.getGreen(), base.getBlue());
    }

    @Override
    public final void emit(String modifier, XmlWriter writer) {
        ScaledElement.writeValueNode("alphaMod", modifier, this.scale, writer);
    }
}

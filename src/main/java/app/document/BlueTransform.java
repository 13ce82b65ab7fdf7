package app.document;

import app.render.Color2;
import app.render.XmlWriter;
import app.render.MathUtils;

/**
 * Color transform a:blue: the color's blue component becomes the scale (1 is full blue).
 */
public final class BlueTransform extends ScaledElement {
    @Override
    public final ScaledElement cloneSelf() {
        return new BlueTransform();
    }

    @Override
    public final int count() {
        return 3;
    }

    @Override
    public final Color2 resolve(Color2 base) {
        return new Color2(base.getAlpha(), base.getRed(), base.getGreen(), MathUtils.round(255 * this.scale));
    }

    @Override
    public final void emit(String modifier, XmlWriter writer) {
        ScaledElement.writeValueNode("blue", modifier, this.scale, writer);
    }
}

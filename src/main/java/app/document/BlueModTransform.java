package app.document;

import app.render.Color2;
import app.render.XmlWriter;
import app.render.MathUtils;

/**
 * Color transform a:blueMod: the color's blue component is multiplied by the scale.
 */
public final class BlueModTransform extends ScaledElement {
    @Override
    public final ScaledElement cloneSelf() {
        return new BlueModTransform();
    }

    @Override
    public final int count() {
        return 4;
    }

    @Override
    public final Color2 resolve(Color2 base) {
        return new Color2(base.getAlpha(), base.getRed(), base.getGreen(), MathUtils.round(base.getBlue() * this.scale));
    }

    @Override
    public final void emit(String modifier, XmlWriter writer) {
        ScaledElement.writeValueNode("blueMod", modifier, this.scale, writer);
    }
}

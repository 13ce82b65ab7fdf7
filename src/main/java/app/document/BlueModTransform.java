package app.document;

import app.render.ArgbColor;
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
    public final int typeCode() {
        return 4;
    }

    @Override
    public final ArgbColor scale(ArgbColor base) {
        return new ArgbColor(base.getAlpha(), base.getRed(), base.getGreen(), MathUtils.round(base.getBlue() * this.scale));
    }

    @Override
    public final void applyTo(String modifier, Writer writer) {
        ScaledElement.writeValueNode("blueMod", modifier, this.scale, writer);
    }
}

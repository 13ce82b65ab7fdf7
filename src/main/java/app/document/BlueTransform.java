package app.document;

import app.render.ArgbColor;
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
    public final int typeCode() {
        return 3;
    }

    @Override
    public final ArgbColor scale(ArgbColor base) {
        return new ArgbColor(base.getAlpha(), base.getRed(), base.getGreen(), MathUtils.round(255 * this.scale));
    }

    @Override
    public final void applyTo(String modifier, Writer writer) {
        ScaledElement.writeValueNode("blue", modifier, this.scale, writer);
    }
}

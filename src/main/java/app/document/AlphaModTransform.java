package app.document;

import app.render.ArgbColor;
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
    public final int typeCode() {
        return 1;
    }

    @Override
    public final ArgbColor scale(ArgbColor base) {
        return new ArgbColor(MathUtils.round(base.getAlpha() * this.scale), base.getRed(), base.getGreen(), base.getBlue());
    }

    @Override
    public final void applyTo(String modifier, Writer writer) {
        ScaledElement.writeValueNode("alphaMod", modifier, this.scale, writer);
    }
}

package app.document;

import app.render.ArgbColor;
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
    public final int typeCode() {
        return 2;
    }

    @Override
    public final ArgbColor scale(ArgbColor base) {
        return new ArgbColor(base.getAlpha() + MathUtils.round(255 * this.scale), base.getRed(), base.getGreen(), base.getBlue());
    }

    @Override
    public final void applyTo(String modifier, Writer writer) {
        ScaledElement.writeValueNode("alphaOff", modifier, this.scale, writer);
    }
}

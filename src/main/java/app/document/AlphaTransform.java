package app.document;

import app.render.ArgbColor;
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
    public final int typeCode() {
        return 0;
    }

    @Override
    public final ArgbColor scale(ArgbColor base) {
        return new ArgbColor(MathUtils.round(255 * this.scale), base.getRed(), base.getGreen(), base.getBlue());
    }

    @Override
    public final void applyTo(String modifier, Writer writer) {
        ScaledElement.writeValueNode("alpha", modifier, this.scale, writer);
    }
}

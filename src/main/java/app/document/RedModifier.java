/*
 * Colour modifier that scales only the red channel by the inherited scale factor, keeping alpha,
 * green and blue, and writes itself as a redMod value node.
 */
package app.document;

import app.render.XmlWriter;

import app.render.ArgbColor;
import app.render.MathUtils;

public final class RedModifier extends ScaledElement {
    @Override
    public final ScaledElement cloneSelf() {
        return new RedModifier();
    }

    @Override
    public final int count() {
        return 21;
    }

    @Override
    public final ArgbColor resolve(ArgbColor base) {
        // Example: red 200 with scale 0.5 gives MathUtils.round(100.0), so red becomes 100 and the
        // other channels pass through unchanged.
        ArgbColor result = new ArgbColor(base.getAlpha(), MathUtils.round(base.getRed() * this.scale), base.getGreen(), base.getBlue());

        return result;
    }

    @Override
    public final void emit(String modifier, XmlWriter writer) {
        ScaledElement.writeValueNode("redMod", modifier, this.scale, writer);
    }
}

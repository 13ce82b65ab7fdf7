/*
 * Color transform element scaled by a factor: emit writes the scale as a "red" value node, and
 * resolve builds a new Color2 instead of changing its input.
 */
package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.MathUtils;

/**
 * Replaces the red channel of a color with the scaled value.
 */
public final class RedEffect extends ScaledElement {

    @Override
    public final void emit(String attr, XmlWriter writer) {
        ScaledElement.writeValueNode("red", attr, this.scale, writer);
    }

    @Override
    public final Color2 resolve(Color2 color) {
        // A scale of 0.5 gives 127.5, which MathUtils.roundToInt rounds to the red value; alpha,
        // green and blue are copied unchanged.
        return new Color2(
            color.getAlpha(),
            MathUtils.roundToInt(this.scale * 255.0),
            color.getGreen(),
            color.getBlue());
    }

    @Override
    public final int count() { return 20; }

    @Override
    public final ScaledElement cloneSelf() { return new RedEffect(); }
}

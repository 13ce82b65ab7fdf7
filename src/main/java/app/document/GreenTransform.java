package app.document;

import app.render.XmlWriter;

import app.render.Color2;

/**
 * The green colour transform: sets the green channel to the scale (0 to 1) times 255.
 */
public final class GreenTransform extends ScaledElement {

    @Override
    public final int count() {
        return 9;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new GreenTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        return new Color2(color.getAlpha(), color.getRed(), (int) Math.round(this.scale * 255.0), color.getBlue());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("green", prefix, this.scale, writer);
    }
}

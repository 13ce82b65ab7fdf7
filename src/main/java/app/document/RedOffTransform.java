package app.document;

import app.render.XmlWriter;

import app.render.Color2;

/**
 * The redOff colour transform: shifts the red channel by the scale times 255.
 */
public final class RedOffTransform extends ScaledElement {

    @Override
    public final int count() {
        return 22;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new RedOffTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        return new Color2(color.getAlpha(), color.getRed() + (int) Math.round(this.scale * 255.0), color.getGreen(), color.getBlue());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("redOff", prefix, this.scale, writer);
    }
}

package app.document;

import app.render.XmlWriter;

import app.render.Color2;

/**
 * The greenOff colour transform: shifts the green channel by the scale times 255.
 */
public final class GreenOffTransform extends ScaledElement {

    @Override
    public final int count() {
        return 11;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new GreenOffTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        return new Color2(color.getAlpha(), color.getRed(), color.getGreen() + (int) Math.round(this.scale * 255.0), color.getBlue());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("greenOff", prefix, this.scale, writer);
    }
}

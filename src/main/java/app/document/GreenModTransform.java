package app.document;

import app.render.XmlWriter;

import app.render.Color2;

/**
 * The greenMod colour transform: multiplies the green channel by the scale.
 */
public final class GreenModTransform extends ScaledElement {

    @Override
    public final int count() {
        return 10;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new GreenModTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        return new Color2(color.getAlpha(), color.getRed(), (int) Math.round(color.getGreen() * this.scale), color.getBlue());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        ScaledElement.writeValueNode("greenMod", prefix, this.scale, writer);
    }
}

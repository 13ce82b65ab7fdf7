/*
 * Shifts a color's blue channel by the element's scale times 255, rounded, and keeps alpha, red
 * and green as they are; it writes the scale as a blueOff value node, and cloneSelf returns a
 * fresh filter.
 */
package app.document;

import app.render.XmlWriter;

public final class BlueFilter extends ScaledElement {
    @Override
    public final int count() {
        return 5;
    }

    @Override
    public final ScaledElement cloneSelf() {
        return new BlueFilter();
    }

    @Override
    public final app.render.Color2 resolve(app.render.Color2 in) {
        app.render.Color2 out = app.render.Color2.DEFAULT;
        // For scale 0.2, blue 100 becomes 100 + round(51.0) = 151.
        out = new app.render.Color2(in.getAlpha(),
                in.getRed(), in.getGreen(),
                in.getBlue()
                        + app.render.MathUtils.roundToInt(
                        this.scale * 255.0));
        return out;
    }

    @Override
    public final void emit(String name, XmlWriter xmlWriter) {
        ScaledElement.writeValueNode("blueOff", name, this.scale, xmlWriter);
    }
}

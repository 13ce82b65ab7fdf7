/*
 * Colour modifier that produces the complement of a colour by turning its HSL hue half a turn, and
 * writes itself as an empty comp element in the given namespace.
 */
package office.core.model;

import app.render.Color2;
import app.render.HslColor;
import app.render.StringUtils;
import app.render.XmlWriter;

public final class ComplementTransform extends ColorTransform {
    @Override
    public final ColorModifier duplicate() { return new ComplementTransform(); }

    @Override
    public final int getPriority() { return 6; }

    @Override
    public final void writeSetup(String ns,
                              XmlWriter fw) {
        fw.writeElementString(StringUtils.format("{0}:comp", ns),
                        null);
    }

    @Override
    public final Color2 adjust(Color2 in) {
        HslColor hslc = new HslColor(in);
        // Hue is kept in the range 0 to 1, so adding 0.5 and wrapping past 1.0 turns it half a
        // turn; for example 0.7 becomes 1.2, then 0.2.
        double shift = 0.5+hslc.hue;
        if (shift > 1.0)
            shift -= 1.0;
        hslc.setHue(shift);
        return hslc.toRgb();
    }

}

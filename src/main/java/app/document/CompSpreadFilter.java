package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.StringUtils;

/**
 * Colour transform a:comp: the complement, the hue turned half way round with saturation and
 * lightness kept, which per channel is the sum of the largest and smallest channel less the
 * channel itself. Alpha is kept.
 */
public final class CompSpreadFilter extends Filter {
    @Override
    public int count() {
        return 6;
    }

    @Override
    public Color2 resolve(Color2 color) {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        int sum = Math.max(r, Math.max(g, b)) + Math.min(r, Math.min(g, b));
        return new Color2(color.getAlpha(), sum - r, sum - g, sum - b);
    }

    @Override
    public void emit(String s, XmlWriter writer) {
        writer.writeElement(StringUtils.format("{0}:comp", s), null);
    }

    @Override
    public FieldBuilder duplicate() {
        return new CompSpreadFilter();
    }
}

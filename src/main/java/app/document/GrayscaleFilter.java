/*
 * A color filter that turns colors gray and writes itself as a prefix:gray element; count reports
 * 8 and duplicate returns a new instance.
 */
package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.StringUtils;

public final class GrayscaleFilter extends Filter {
    public GrayscaleFilter() {
    }

    @Override
    public int count() {
        return 8;
    }

    @Override
    public Color2 resolve(Color2 color) {
        double r = color.getRed() * 0.299;
        double g = color.getGreen() * 0.587;
        double b = color.getBlue() * 0.114;
        // Weighted sum of 0.299, 0.587 and 0.114, truncated; e.g. pure red 255 gives 76 on all
        // three channels, with alpha kept.
        int i = (int)(r + g + b);
        return new Color2(color.getAlpha(), i, i, i);
    }

    @Override
    public void emit(String s, XmlWriter writer) {
        String n = StringUtils.format("{0}:gray", s);
        writer.writeElement(n, null);
    }

    @Override
    public FieldBuilder duplicate() {
        return new GrayscaleFilter();
    }
}

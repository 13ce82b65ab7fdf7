package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.StringUtils;

/**
 * The invGamma colour transform, the inverse of gamma: takes each channel as sRGB-encoded and
 * gives its linear intensity. Alpha is kept. It carries no value.
 */
public final class InverseGammaTransform extends Filter {
    @Override
    public final int count() {
        return 16;
    }

    @Override
    public final FieldBuilder duplicate() {
        return new InverseGammaTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        return new Color2(color.getAlpha(), decode(color.getRed()), decode(color.getGreen()), decode(color.getBlue()));
    }

    /**
     * An sRGB-encoded channel value 0..255 as a linear one; 0 and 255 stay, 188 gives 128.
     */
    public static int decode(int channel) {
        double encoded = channel / 255.0;
        double linear = encoded <= 0.04045 ? encoded / 12.92 : Math.pow((encoded + 0.055) / 1.055, 2.4);
        return (int) Math.round(linear * 255.0);
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        writer.write(StringUtils.format("{0}:invGamma", prefix), null);
    }
}

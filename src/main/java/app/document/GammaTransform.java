package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.StringUtils;

/**
 * The gamma colour transform: gives the sRGB gamma shift of the colour, taking each channel as
 * a linear intensity and encoding it with the sRGB curve. Alpha is kept. It carries no value.
 */
public final class GammaTransform extends Filter {

    @Override
    public final int count() {
        return 7;
    }

    @Override
    public final FieldBuilder duplicate() {
        return new GammaTransform();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        return new Color2(color.getAlpha(), encode(color.getRed()), encode(color.getGreen()), encode(color.getBlue()));
    }

    /**
     * A linear channel value 0..255 encoded with the sRGB curve; 0 and 255 stay, 128 gives 188.
     */
    public static int encode(int channel) {
        double linear = channel / 255.0;
        double encoded = linear <= 0.0031308 ? linear * 12.92 : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
        return (int) Math.round(encoded * 255.0);
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        writer.write(StringUtils.format("{0}:gamma", prefix), null);
    }
}

package app.document;

import app.render.Color2;

/**
 * A DrawingML colour given by linear red, green and blue (a:scrgbClr), each a fraction from
 * 0 to 1. The base colour converts them to sRGB.
 */
public final class ScRgbColor extends FormulaPart {
    public double red;
    public double green;
    public double blue;

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final Color2 getLegendEntry(Marker4 marker) {
        return new Color2(255, toSrgb(red), toSrgb(green), toSrgb(blue));
    }

    /** Linear to gamma-encoded sRGB, 0 to 255. */
    public static int toSrgb(double linear) {
        double c = Math.max(0.0, Math.min(1.0, linear));
        double s = c <= 0.0031308 ? c * 12.92 : 1.055 * Math.pow(c, 1.0 / 2.4) - 0.055;
        return (int) Math.round(s * 255.0);
    }

    @Override
    public final FormulaPart copy() {
        ScRgbColor copy = new ScRgbColor();
        copy.red = red;
        copy.green = green;
        copy.blue = blue;
        copyFields(copy);
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        ScRgbColor other = (ScRgbColor) obj;
        return other.red == red && other.green == green && other.blue == blue;
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ Double.hashCode(red) ^ Double.hashCode(green) * 31 ^ Double.hashCode(blue) * 961;
    }
}

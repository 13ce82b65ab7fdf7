package app.document;

import app.render.Color2;

/**
 * A DrawingML colour given by hue, saturation and luminance (a:hslClr). hue is in 60000ths of a
 * degree, as the attribute holds it; saturation and luminance are fractions from 0 to 1.
 */
public final class HslColor extends FormulaPart {
    public Angle hue = new Angle();
    public double saturation;
    public double luminance;

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final Color2 getLegendEntry(Marker4 marker) {
        double turns = hue.toMinutes() / 360.0;
        return app.render.HslColor.toRgb(turns - Math.floor(turns), saturation, luminance);
    }

    @Override
    public final FormulaPart copy() {
        HslColor copy = new HslColor();
        copy.hue = new Angle(hue.value);
        copy.saturation = saturation;
        copy.luminance = luminance;
        copyFields(copy);
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        HslColor other = (HslColor) obj;
        return other.hue.value == hue.value && other.saturation == saturation && other.luminance == luminance;
    }

    @Override
    public final int hashCode() {
        return super.hashCode() ^ Double.hashCode(hue.value) ^ Double.hashCode(saturation) * 31
                ^ Double.hashCode(luminance) * 961;
    }
}

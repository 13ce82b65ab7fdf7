package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.HslColor;
import app.render.StringUtils;

/**
 * The hue colour transform: sets the hue to an angle; saturation, luminance and alpha are kept.
 */
public final class HueTransform extends Filter {
    public Angle value = new Angle();

    @Override
    public final int count() {
        return 12;
    }

    @Override
    public final FieldBuilder duplicate() {
        HueTransform copy = new HueTransform();
        copy.value = this.value != null ? this.value.copy() : null;
        return copy;
    }

    /**
     * The angle counts in degrees, taken as a fraction of 360.
     */
    @Override
    public final Color2 resolve(Color2 color) {
        HslColor hsl = new HslColor(color);
        hsl.setHue(this.value.toMinutes() / 360.0);
        return new Color2(color.getAlpha(), hsl.toRgb());
    }

    @Override
    public final void emit(String prefix, XmlWriter writer) {
        writer.writeValueElement(StringUtils.format("{0}:hue", prefix),
            DrawingNamespaces.qualifyW14(prefix, "val"), this.value.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        HueTransform other = (HueTransform) obj;
        return this.value == null ? other.value == null : other.value != null && this.value.isEqualTo(other.value);
    }

    @Override
    public final int hashCode() {
        return this.count() ^ (this.value != null ? this.value.hashCode() : 0);
    }
}

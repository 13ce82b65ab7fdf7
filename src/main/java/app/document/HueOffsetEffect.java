package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.HslColor;
import app.render.NumberToString;
import app.render.StringUtils;

/// <summary>
/// Represents the hue offset effect.
/// </summary>
public class HueOffsetEffect extends Filter
{
    public Angle hueOffset = new Angle();

    @Override
    public final void emit(String effectsListPrefix, XmlWriter writer)
    {
        writer.writeValueElement(StringUtils.format("{0}:hueOff", effectsListPrefix),
            DrawingNamespaces.qualifyW14(effectsListPrefix, "val"), hueOffset.value);
    }

    /**
     * Shifts the hue of the color by the offset, taken as a fraction of 360.
     */
    @Override
    public final Color2 resolve(Color2 baseColor)
    {
        HslColor hsl = new HslColor(baseColor);
        hsl.setHue(hsl.hue + hueOffset.toMinutes() / 360.0);
        return new Color2(baseColor.getAlpha(), hsl.toRgb());
    }

    /// <summary>
    /// Determines whether this instance and a specified object, which must also be a <see cref='HueOffsetEffect'/>,
    /// have the same value.
    /// </summary>
    /// <param name="obj">The <see cref='HueOffsetEffect'/> to compare to this instance.</param>
    /// <returns><b>true</b> if obj is a <see cref='HueOffsetEffect'/> and has the same value; otherwise, <b>false</b>.</returns>
    @Override
    public boolean equals(Object obj)
    {
        final HueOffsetEffect hueOffsetEffect = HueOffsetEffect.class.isInstance(obj) ? ((HueOffsetEffect)obj) : null;

        if (hueOffsetEffect == null)
            return false;

        if (this.hueOffset != null || hueOffsetEffect.hueOffset != null)
        {
            if (this.hueOffset == null)
                return false;

            if (!this.hueOffset.isEqualTo(hueOffsetEffect.hueOffset))
                return false;
        }

        return super.equals(obj);
    }

    /// <summary>
    /// Returns the hash code for this effect.
    /// </summary>
    /// <returns>The hash code for this effect.</returns>
    @Override
    public int hashCode()
    {
        return 0x0E ^ (this.hueOffset != null ? NumberToString.hashOf(this.hueOffset.value) : 0);
    }

    @Override
    public final int count()
    {
        return 0x0000000E;
    }

    @Override
    public final FieldBuilder duplicate()
    {
        HueOffsetEffect r = new HueOffsetEffect();
        r.hueOffset = this.hueOffset;

        return r;
    }
}

/*
 * A color effect that multiplies HSL saturation by scale, keeping hue, luminance and alpha, and
 * writes itself as a satMod element.
 */
package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.HslColor;

public final class SaturationEffect extends ScaledElement
{
    @Override
    public final int count() {
        return 24;
    }
    
    @Override
    public final void emit(final String elemType, final XmlWriter writer) {
        writeValueNode("satMod", elemType, this.scale, writer);
    }
    
    @Override
    public final Color2 resolve(final Color2 baseColor) {
        final HslColor hsl = new HslColor(baseColor);
        // For example, saturation 0.5 with scale 0.4 becomes 0.2 before converting back to RGB.
        return new Color2(baseColor.getAlpha(), HslColor.toRgb(hsl.hue, hsl.saturation * this.scale, hsl.luminance));
    }
    
    @Override
    public final ScaledElement cloneSelf() {
        return new SaturationEffect();
    }
}

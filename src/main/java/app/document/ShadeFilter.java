/*
 * Scales a color's red, green and blue channels by a factor while keeping alpha, and emits that
 * factor as a shade value node.
 */
package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.MathUtils;
import app.render.ImageCodec;

public final class ShadeFilter extends ScaledElement
{
    public ShadeFilter(final double scale) {
        this.scale = scale;
    }

    @Override
    public void emit(final String s, final XmlWriter writer) {
        ScaledElement.writeValueNode("shade", s, this.scale, writer);
    }

    /**
     * Converts the channel to a fraction, multiplies by scale and caps the product at 1.0 before
     * converting back; with scale 0.5 a fraction of 0.8 becomes 0.4, and with scale 2 it caps at
     * 1.0.
     */
    public int scaleChannel(final int channel) {
        return ImageCodec.fromFraction(MathUtils.min(ImageCodec.toFraction(channel) * this.scale, 1.0));
    }

    public ShadeFilter() {
    }
    
    @Override
    public int count() {
        return 26;
    }
    
    @Override
    public Color2 resolve(final Color2 color2) {
        final int scaleChannel = this.scaleChannel(color2.getRed());
        final int scaleChannel2 = this.scaleChannel(color2.getGreen());
        final int scaleChannel3 = this.scaleChannel(color2.getBlue());
        return new Color2(color2.getAlpha(), scaleChannel, scaleChannel2, scaleChannel3);
    }
    
    @Override
    public ScaledElement cloneSelf() {
        return new ShadeFilter();
    }
}

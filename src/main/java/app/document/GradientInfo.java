package app.document;

import app.render.Color2;

/**
 * The gradient settings of a fill (FillFormat.getGradient), read from its OfficeArt fill
 * properties: the fill type (fillType 384: 4 shade, 5 centre, 6 shape, 7 scale, 8 title), the two colours (fillColor 385, fillBackColor 387), the angle (fillAngle 395, 16.16
 * degrees), the focus (fillFocus 396, a percentage, negative for a reversed gradient) and the
 * focus position (fillToLeft 397, fillToTop 398, 16.16 fractions of the shape).
 */
public final class GradientInfo {
    private final FillFormat fill;

    public GradientInfo(FillFormat fill) {
        this.fill = fill;
    }

    public final int getType() {
        return (Integer) this.fill.getProperty(384);
    }

    public final Color2 getStartColor() {
        return (Color2) this.fill.getProperty(385);
    }

    public final Color2 getEndColor() {
        return (Color2) this.fill.getProperty(387);
    }

    public final double getAngle() {
        return fixed(395);
    }

    public final int getFocus() {
        return (Integer) this.fill.getProperty(396);
    }

    public final double getFocusX() {
        return fixed(397);
    }

    public final double getFocusY() {
        return fixed(398);
    }

    private double fixed(int id) {
        return ((Integer) this.fill.getProperty(id)).intValue() / 65536.0;
    }
}

package app.render;

/**
 * A colour key (ColorSettings.shading): pixels whose red, green and blue all lie between the
 * lower and upper colour, ends included, turn transparent when the settings are applied
 * (MathUtil.applyColorKey).
 */
public final class ColorKey {
    public Color2 lower;
    public Color2 upper;

    /** The colour give or take tolerance on each channel, kept within 0-255. */
    public ColorKey(Color2 color, int tolerance) {
        this.lower = new Color2(255, Math.max(0, color.red() - tolerance), Math.max(0, color.green() - tolerance),
                Math.max(0, color.blue() - tolerance));
        this.upper = new Color2(255, Math.min(255, color.red() + tolerance), Math.min(255, color.green() + tolerance),
                Math.min(255, color.blue() + tolerance));
    }

    /** Whether the colour lies within the key; a missing bound leaves that side open. */
    public boolean matches(int red, int green, int blue) {
        return (this.lower == null || red >= this.lower.red() && green >= this.lower.green() && blue >= this.lower.blue())
                && (this.upper == null || red <= this.upper.red() && green <= this.upper.green() && blue <= this.upper.blue());
    }
}

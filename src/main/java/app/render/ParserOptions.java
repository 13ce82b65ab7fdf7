package app.render;

/**
 * What pictures, SVG and formulas are laid out with: the resolution assumed for device units and
 * the fonts text is measured and drawn in (app.document.FontFactory finds them among the
 * platform's loaded fonts). Style bits: 1 bold, 2 italic.
 */
public abstract class ParserOptions {
    public float dpiX = 72f;
    public float dpiY = 72f;

    /** The family at the size in the style; a blank family gives the default typeface. */
    public abstract FontInstance getFont(String name, float size, int style);

    /**
     * A face at the font's size and style whose typeface has the character the font lacks (in the
     * font's style when sameStyle is set); null when the font has it or no fallback family does.
     */
    public abstract FontFace findFallback(FontFace font, int code, boolean sameStyle);
}

package app.render;

/**
 * A font at a size as text is shaped with it: the typeface, the em size, the style flags (1 bold,
 * 2 italic) and conversions between design units and the size.
 */
public class FontInstance extends FontFace {
    public final int flags;
    /** The em height, which the underline and strike-out of the text are measured from. */
    public final float height;

    public FontInstance(float size, int flags, Element2 typeface) {
        super(Color2.BLACK, flags, text -> text);
        this.size = size;
        this.flags = flags;
        this.typeface = typeface;
        this.height = size;
    }

    /** A width in design units at this size. */
    public float scaleWidth(float designUnits) {
        return designUnits * size / typeface.unitsPerEm;
    }

    /** A width at this size in design units, rounded. */
    public int toDesignUnits(float width) {
        return Math.round(width * typeface.unitsPerEm / size);
    }

    /** The glyph measures of the typeface. */
    public GlyphMetrics getMetrics() {
        return typeface;
    }

    /** The ascent above the baseline at this size. */
    public float ascent() {
        return getAscent();
    }
}

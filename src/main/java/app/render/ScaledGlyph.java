package app.render;

import app.document.Rectangle16;

/**
 * A glyph whose advance was rescaled to fit a run: the new advance in points, and in the font's
 * design units as the glyph's width.
 */
public class ScaledGlyph extends Rectangle16 {
    public final float advance;

    public ScaledGlyph(int glyph, float advance, short designUnits) {
        super(glyph, designUnits, (short) 0, (short) 0);
        this.advance = advance;
    }
}

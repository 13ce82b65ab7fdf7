/*
 * Measures a glyph's advance by looking up the character code in the font's character map, using
 * the map's fallback entry when the code is missing, then asking the font for that glyph's advance
 * at the given size.
 */
package app.render;

public final class ColorCurve extends TextLayout
{
    public ColorCurve(Element2 fontRecord, 
            float fontSize, boolean force, boolean vert)
    {
        super(fontRecord, fontSize, force, vert, false);
    }

    @Override
    public final float measureGlyph(int code, float size)
    {
        Element2 set = this.font;
        CharacterMap metricsTable = set.charMap;
        ElementRef ref = metricsTable.find(code);
        if (ref == null)
            ref = metricsTable.fallback;

        return set.glyphAdvance(ref.index/*glyph index*/, size);
    }
}

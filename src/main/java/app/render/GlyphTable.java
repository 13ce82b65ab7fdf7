package app.render;

/** A font's glyphs by index, each with its advance width in design units, and by character through the character map. */
public final class GlyphTable {
    private final Element2 font;

    public GlyphTable(Element2 font) {
        this.font = font;
    }

    /**
     * The glyph at the index with the character mapped to it; one beyond the advance table takes
     * the font's default width.
     */
    public ElementRef getGlyph(int index) {
        float width = index >= 0 && index < font.advances.length ? font.advances[index] : font.defaultWidth;
        ElementRef glyph = new ElementRef(index, width);
        glyph.codePoint = font.charMap.codeOf(index);
        return glyph;
    }

    /** The glyph the font maps the character to, or its fallback glyph. */
    public ElementRef byCodePoint(int code) {
        ElementRef glyph = font.charMap.find(code);
        return getGlyph((glyph != null ? glyph : font.charMap.fallback).index);
    }
}
